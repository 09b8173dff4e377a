/*
 * File and stream helpers for an Android app: it normalizes paths, checks existence on disk and in
 * the APK assets, copies and deletes trees, reads and writes text, picks writable folders and
 * extracts zip archives in the background. Several readers try a path as a real file first and
 * then as an asset path, as in UnZipFolder, fileLength and loadFileContent. All copy overloads end
 * in copy(InputStream, OutputStream), which closes both streams. unZip checks its arguments on the
 * caller's thread, then UnZipFolder does the work on a platform thread and reports through
 * OnUnZipListener.
 */
package com.fenrelia.thds;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.file.UnZipModel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Instance methods rely on getContext and print inherited from BaseUtils, so a Context must be
 * available before any asset or app-folder method is called.
 */
public class StreamUtil extends BaseUtils {

    /**
     * Same value as File.separator; copyAssets and copyFiles use it to join a parent path and a
     * child name.
     */
    final private String separator = File.separator;

    /**
     * The extraction result, success or error, arrives here from the worker thread, but unZip
     * delivers its argument errors synchronously on the caller's thread.
     */
    public interface OnUnZipListener {

        /**
         * 解压结束回调
         */
        public void onUnZipResult(ResponseModel<UnZipModel> response);

    }

    /**
     * 对地址做简单校验,
     * <p>
     * 替换URL中的文件分割符  "/" -> "\\" or  "\\" -> "/"
     * <p>
     * 去除首尾分隔符
     */
    public static String check(String str) {
        // Null gives an empty string. Example on Android, where the separator is "/": "\\www/js/"
        // becomes "/www/js/", then "www/js/" and finally "www/js". Only one leading and one
        // trailing separator are removed, so "//a" becomes "/a".
        if (str == null) return "";
        str = str.replace("/", File.separator);
        str = str.replace("\\", File.separator);
        if (str.startsWith(File.separator)) {
            str = str.substring(1);
        }
        if (str.endsWith(File.separator)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 异步解压, 解压结果请关注 {OnUnZipListener}
     * <p>
     * 注意 : 不要在回调中处理耗时长的内容
     */
    public void UnZipFolder(final String zipFileString, final String outPathString, final OnUnZipListener listener) {
        // The method returns at once; the Runnable does the work and calls the listener from that
        // thread.
        KYPlatform.getInstance().runOnThread(new Runnable() {

            public void run() {
                ZipInputStream inZip = null;
                try {
                    print("异步解压开始解压");
                    InputStream inputStream = null;
                    // A real file wins over an asset of the same name; if neither exists the
                    // listener gets an error and the finally block still runs, where close skips
                    // the null inZip.
                    if (exists(zipFileString)) {
                        inputStream = new FileInputStream(zipFileString);
                    } else {
                        if (existsInAssets(zipFileString)) {
                            inputStream = getAssetsFileStream(zipFileString);
                        } else {
                            ResponseModel<UnZipModel> response = ResponseModel.buildNotFileError(zipFileString + " \t 不存在文件~");
                            listener.onUnZipResult(response);
                            return;
                        }
                    }
                    inZip = new ZipInputStream(inputStream);
                    // The canonical root gets a trailing separator so the prefix test below cannot
                    // match a sibling folder: "/data/out2/x/" does not start with "/data/out/".
                    String outRoot = new File(outPathString).getCanonicalPath();
                    if (!outRoot.endsWith(File.separator)) {
                        outRoot = outRoot + File.separator;
                    }
                    ZipEntry zipEntry;
                    String szName;
                    while ((zipEntry = inZip.getNextEntry()) != null) {
                        szName = zipEntry.getName();

                        //跳过会解压到目标文件夹之外的条目
                        File entryFile = new File(outPathString + File.separator + szName);
                        // The entry's canonical path also gets a separator, so an entry resolving
                        // to the root itself still passes. Example: target "/data/out" and entry
                        // "../x" give "/data/x/", which lacks the "/data/out/" prefix, so the
                        // entry is skipped with no error.
                        if (!(entryFile.getCanonicalPath() + File.separator).startsWith(outRoot)) {
                            continue;
                        }

                        // Directory entry names end with "/", so the last character is dropped
                        // before building the folder path; the mkdirs result is not checked.
                        if (zipEntry.isDirectory()) {
                            //获取部件的文件夹名
                            szName = szName.substring(0, szName.length() - 1);
                            File folder = new File(outPathString + File.separator + szName);
                            folder.mkdirs();
                        } else {
                            print(outPathString + File.separator + szName);
                            File file = new File(outPathString + File.separator + szName);
                            // Parent folders are only created for files that do not exist yet; an
                            // existing file is truncated by FileOutputStream and rewritten.
                            if (!file.exists()) {
                                print("Create the file:" + outPathString + File.separator + szName);
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            }
                            //获取文件的输出流
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                int len;
                                byte[] buffer = new byte[1024];
                                //读取（字节）字节到缓冲区
                                while ((len = inZip.read(buffer)) != -1) {
                                    //从缓冲区（0）位置写入（字节）字节
                                    out.write(buffer, 0, len);
                                    out.flush();
                                }
                            }
                        }
                    }

                    // The model holds the source and target strings as passed in, not the
                    // canonical paths.
                    UnZipModel model = new UnZipModel();
                    model.setLocalPath(zipFileString);
                    model.setTargetPath(outPathString);
                    ResponseModel<UnZipModel> response = ResponseModel.buildOk(model);
                    listener.onUnZipResult(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    ResponseModel<UnZipModel> response = ResponseModel.buildUnZipError(e);
                    listener.onUnZipResult(response);
                } finally {
                    // Closing the ZipInputStream also closes the file or asset stream it wraps.
                    close(inZip);
                }
            }
        });
    }

    /**
     * A null array or null elements are skipped, and an IOException from one stream is printed
     * without stopping the others from closing.
     */
    public void close(Closeable... chs) {
        if (chs == null) return;
        for (Closeable ch : chs) {
            if (ch != null) {
                try {
                    ch.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false when the source is missing or cannot be opened; otherwise the delegate creates
     * des if needed and closes both streams.
     */
    public boolean copy(File src, File des) {
        if (!src.exists()) {
            return false;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(src);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return copy(fis, des);
    }

    /**
     * Once the file opens, os is closed by the final copy; on the two early false returns os stays
     * open and remains the caller's.
     */
    public boolean copy(File file, OutputStream os) {
        if (!file.exists()) {
            return false;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return copy(fis, os);
    }

    /**
     * A missing destination gets its parent folders and an empty file first; any failure there
     * returns false before is is closed. An existing destination is truncated by FileOutputStream.
     */
    public boolean copy(InputStream is, File des) {
        if (!des.exists()) {
            File desParentFolder = des.getParentFile();
            if (!des.getParentFile().exists()) {
                if (!desParentFolder.mkdirs()) {
                    return false;
                }
            }
            try {
                if (!des.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(des);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return copy(is, fos);
    }

    /**
     * Copies through a 1024-byte buffer until read returns 0 or -1, then closes both streams in
     * the finally block even on success, so neither can be reused afterwards.
     */
    public boolean copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * AssetManager.list returns a folder's child names; a non-empty result is treated as a folder
     * and mirrored recursively, an empty one as a file. Example: "www" holding "index.html"
     * creates desDir, then recurses with "www/index.html", whose empty listing makes it copy that
     * asset to desDir/index.html.
     */
    public void copyAssets(String srcDir, String desDir) {
        if (TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(desDir)) {
            return;
        }
        try {
            String[] fileNames = getContext().getResources().getAssets().list(srcDir);
            if (fileNames.length > 0) {//如果是目录
                File file = new File(desDir);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        return;
                    }
                }
                for (String fileName : fileNames) {
                    copyAssets(srcDir + separator + fileName, desDir + separator + fileName);
                }
            } else {//如果是文件
                // The destination's parent folder exists only because the folder branch of the
                // calling level created it; copy closes both streams, and all exceptions are
                // printed and swallowed.
                InputStream is = getContext().getAssets().open(srcDir);
                FileOutputStream fos = new FileOutputStream(new File(desDir));
                copy(is, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A file source replaces the destination file; a folder source is copied child by child,
     * recursing into subfolders. Empty arguments and a missing source only log and return.
     */
    public void copyFiles(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            print("参数为空: localPath:" + oldPath + " \t targetPath:" + newPath);
            return;
        }
        File old = new File(oldPath);
        File newDir = new File(newPath);
        if (!exists(old)) {
            print("目标不存在:" + oldPath);
            return;
        }

        //如果是文件
        if (old.isFile()) {
            // An existing destination is deleted first; otherwise its parent folders are created
            // before copy(File, File) writes the file.
            if (exists(newDir)) {
                delete(newDir);
            } else {
                File father = newDir.getParentFile();
                if (!exists(father)) {
                    mkdir(father);
                }
            }
            copy(old, newDir);
            return;
        }
        //如果是文件夹
        String[] fileList = old.list();
        // mkdir creates only the last folder level, while file copies create any missing parents
        // themselves.
        if (!newDir.exists()) {
            //如果此文件夹还不存在
            newDir.mkdir();
        }
        for (String child : fileList) {
            String localChild = oldPath + separator + child;
            String targetChild = newPath + separator + child;
            File localChildFile = new File(localChild);
            // Entries that are neither a folder nor a regular file are skipped.
            if (localChildFile.isDirectory()) {
                //递归
                copyFiles(localChild, targetChild);
            } else if (localChildFile.isFile()) {
                copy(new File(localChild), new File(targetChild));
            }
        }
    }

    /**
     * 在外部存储根目录下创建文件并写入内容
     */
    public boolean createExternalFile(String path, String content) {
        // path is resolved against the external storage root and the content is written in the
        // platform default charset, replacing any old content. Results of mkdirs and createNewFile
        // are only logged; only an exception while opening or writing returns false.
        FileOutputStream fos = null;//字节流
        File file =  new File(Environment.getExternalStorageDirectory(), path);

        //创建文件夹
        File folder = file.getParentFile();
        if (!exists(folder)) {
            print("创建父文件夹:" + folder.mkdirs());
        }
        try {
            if (!file.exists()) {
                print("创建外部文件:" + file.createNewFile());
            }
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());//把字符串写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(fos);
        }


        return true;
    }

    /**
     * 创建文件和其父路径
     */
    public boolean createFile(String path, String content) {
        // Same as createExternalFile, but path is used as given instead of under external storage,
        // and createNewFile is called even when the file already exists.
        FileOutputStream fos = null;//字节流
        File file = new File(path);

        //创建文件夹
        File folder = file.getParentFile();
        if (!exists(folder)) {
            print("创建父文件夹:" + folder.mkdirs());
        }
        print(file.getPath());
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());//把字符串写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(fos);
        }


        return true;
    }

    /**
     * A new file gets a plain stream; an existing one is opened in append mode so writes go after
     * its content. Returns null on failure, and the caller must close the stream.
     */
    OutputStream create_stream(File file) {
        File folder = file.getParentFile();
        if (!folder.exists()) folder.mkdirs();
        try {
            if (!file.exists()) {
                file.createNewFile();
                return new FileOutputStream(file); //创建输出流
            }
            return new FileOutputStream(file, true); //续写
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    OutputStream create_stream(String filePath) {
        return create_stream(new File(filePath));
    }

    /**
     * 删除文件
     */
    public boolean delete(File file) {
        // False when the file is missing; File.delete only removes files and empty folders.
        return file.exists() && file.delete();
    }

    /**
     * 删除文件
     */
    public boolean delete(String filePath) {
        // Null or empty paths return false without touching the disk.
        if (TextUtils.isEmpty(filePath))
            return false;
        return delete(new File(filePath));
    }

    /**
     * Returns true when there is nothing to remove (null, missing or not a folder). Children are
     * removed depth first and their results ignored, so the final delete returns false if any
     * child remained.
     */
    public boolean deleteDirWihtFile(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return true;
        }
        File[] allFiles = directory.listFiles();
        for (File file : allFiles) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); //递规的方式删除文件夹
            }
        }
        return directory.delete();
    }

    /**
     * Null or empty paths return false here, while a null File passed to the other overload
     * returns true.
     */
    public boolean deleteDirWihtFile(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath))
            return false;
        return deleteDirWihtFile(new File(directoryPath));

    }

    /**
     * 判断文件是否存在
     */
    public boolean exists(File file) {
        // file must not be null.
        return file.exists();
    }

    /**
     * 判断文件是否存在
     */
    public boolean exists(String path) {
        return exists(new File(path));
    }

    /**
     * 判断Assets目录下文件是否存在
     */
    public boolean existsInAssets(String assetsFilePath) {
        // Splits the normalized path at its last separator. Example: "/www/js/app.js" becomes
        // "www/js/app.js", slidx is 6, the folder is "www/js" and the name "app.js"; with no
        // separator slidx is -1, so the folder is empty and the whole string is the name.
        assetsFilePath = check(assetsFilePath);
        int slidx = assetsFilePath.lastIndexOf(File.separator);
        return bAssetsFile(
                assetsFilePath.substring(0, slidx > 0 ? slidx : 0),//路径
                assetsFilePath.substring(slidx > 0 ? slidx + 1 : 0)//文件名称
        );
    }

    /**
     * Opening and at once closing the asset is the existence test; an IOException, such as for a
     * missing asset, gives false. "/" is the asset path separator.
     */
    private boolean bAssetsFile(String dir, String fileName) {
        boolean result;
        AssetManager assetManager = this.getContext().getResources().getAssets();
        try {
            if (dir != null && dir.length() > 0)
                assetManager.open(dir + "/" + fileName).close();
            else
                assetManager.open(fileName).close();
            result = true;
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回文件的字节数
     */
    public int fileLength(String filePath) {
        // Returns -1 when the path is neither a file nor an asset, -999 when opening or
        // available() throws, and otherwise the byte count available() reports right after
        // opening.
        int datalen = -999;
        InputStream is = null;
        try {
            if (exists(filePath))
                is = new FileInputStream(filePath);
            else {
                if (existsInAssets(filePath)) {
                    is = getAssetsFileStream(filePath);
                } else {
                    return -1;
                }
            }
            datalen = is.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return datalen;
    }

    /**
     * 获取应用缓存路径
     */
    public String getAppCacheWritablePath() {
        // Private cache folder of the app.
        return this.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * 获取外部存储上的应用可写路径
     */
    public String getAppExternalWriteablePath() {
        File externalStorage = Environment.getExternalStorageDirectory(); //获取的是SD卡目录
        String packName = KYPlatform.info().getPackageName();
        // Gives <external root>/FENRELIA/<package name>. When no external storage is reported, it
        // falls back to the private app folder returned by getDir.
        String externalFilesWriteablePath = externalStorage != null ?
                externalStorage.getPath() + "/FENRELIA/" + packName : "";
        if (externalFilesWriteablePath.equalsIgnoreCase("")) {
            File dir = this.getContext().getDir("FENRELIA/" + packName, Context.MODE_PRIVATE);
            externalFilesWriteablePath = dir.getAbsolutePath();
        }
        // The mkdirs result is not checked, so the path is returned even if the folder could not
        // be created.
        if (notNullOrEmpty(externalFilesWriteablePath)) {
            print("app external path:" + externalFilesWriteablePath);
            File file = new File(externalFilesWriteablePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return externalFilesWriteablePath;
    }

    /**
     * 获取应用数据文件路径
     */
    public String getAppFileWritablePath() {
        return this.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 获取app的可写路径
     *
     * @return 返回默认的可写路径文件夹
     */
    public String getAppWritablePath() {
        // getDir adds the "app_" prefix, so this resolves to an "app_FENRELIA" folder in the app's
        // data folder.
        return getAppWritablePath("FENRELIA");
    }

    public String getAppWritablePath(String name) {
        // getDir creates the folder if it does not exist.
        return this.getContext().getDir(name, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * check strips a leading separator, since asset paths are relative to the assets root; the
     * caller must close the returned stream.
     */
    public InputStream getAssetsFileStream(String assetsFilePath) throws IOException {
        assetsFilePath = check(assetsFilePath);
        return this.getContext().getAssets().open(assetsFilePath);
    }

    /**
     * 获取系统数据目录
     */
    public String getRootPath() {
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * 获取应用在共享外部存储上的文件夹
     */
    public String getShareStoragePath() {
        // getExternalFilesDir returns null when shared storage is unavailable, so null reaches the
        // caller, and getWritablePath tests for it.
        String shareStoragePath = null;
        File fileDir = this.getContext().getExternalFilesDir(null);
        if (fileDir != null) {
            shareStoragePath = fileDir.getAbsolutePath();
        }
        return shareStoragePath;
    }

    /**
     * 获取默认可写路径
     */
    public String getWritablePath() {
        String writablePath = "";
        // Order of preference: FENRELIA folder on external storage when both storage permissions are
        // granted, then the app's external files folder, then the internal files folder.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions must be granted; if the external path comes back empty, the next choice
        // is tried.
        if (KYPlatform.permission().checkPermission(permissions)) {
            writablePath = getAppExternalWriteablePath();
            if (notNullOrEmpty(writablePath)) {
                return writablePath;
            }
        }
        // Only null is tested here, not an empty string.
        writablePath = getShareStoragePath();
        if (writablePath != null)
            return writablePath;
        writablePath = getAppFileWritablePath();
        return writablePath;
    }

    /**
     * 读取外部存储根目录下文件的内容
     */
    public String loadExternalFileContent(String path) {
        // Lines are read and joined with "\n" in the platform default charset, so "a\r\nb\n" gives
        // "a\nb". A missing file or a read error gives an empty string.
        String result = "";
        FileInputStream inputStream = null;
        BufferedReader bufferedReader = null;
        File file = new File(Environment.getExternalStorageDirectory(), path);

        try {
            //新建字节流
            if (exists(file)) {
                inputStream = new FileInputStream(file);
            } else {
                return "";
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (stringBuilder.length() > 0) stringBuilder.append("\n");
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and file stream.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Same reading rules as loadExternalFileContent, but the path is tried as a real file first
     * and then as an asset.
     */
    public String loadFileContent(String filePath) {
        String result = "";
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            //新建字节流
            if (exists(filePath)) {
                inputStream = new FileInputStream(filePath);
            } else {
                if (existsInAssets(filePath)) {
                    inputStream = getAssetsFileStream(filePath);
                } else {
                    return "";
                }
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (stringBuilder.length() > 0) stringBuilder.append("\n");
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Creates any missing parents and returns false if the folder already exists.
     */
    public boolean mkdir(File file) {
        return file.mkdirs();
    }

    /**
     * 创建文件夹
     */
    public boolean mkdir(String dirPath) {
        if (TextUtils.isEmpty(dirPath))
            return false;
        return mkdir(new File(dirPath));
    }

    /**
     * 解压文件
     *
     * @param zipFile      压缩文件的地址
     * @param targetFolder 解压路径
     */
    public void unZip(String zipFile, String targetFolder, final OnUnZipListener listener) {

        // These checks report through the listener before unZip returns, on the caller's thread;
        // UnZipFolder repeats the existence check on its worker thread before opening the source.
        if (zipFile == null || "".equals(zipFile)) {

            listener.onUnZipResult(ResponseModel.buildNullObjectError("zipFile"));
            return;
        }
        if (targetFolder == null || "".equals(targetFolder)) {
            listener.onUnZipResult(ResponseModel.buildNullObjectError("targetFolderFile"));
            return;
        }

        if (!exists(zipFile) && !existsInAssets(zipFile)) {
            listener.onUnZipResult(ResponseModel.buildNotFileError(zipFile + " \t 不存在文件~"));
            return;
        }
        this.UnZipFolder(zipFile, targetFolder, listener);
    }

}
