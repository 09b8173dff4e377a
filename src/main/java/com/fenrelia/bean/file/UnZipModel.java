/*
 * Plain mutable holder pairing the extracted zip's path with its destination folder; both stay
 * null until set and nothing checks them.
 */
package com.fenrelia.bean.file;

/**
 * The zip that was extracted and the folder it went to.
 */
public class UnZipModel {
    private String localPath;
    private String targetPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
