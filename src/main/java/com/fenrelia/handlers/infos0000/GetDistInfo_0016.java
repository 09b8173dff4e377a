/*
 * Reports block counts and byte sizes of a filesystem as a JSON string. tick treats its raw
 * argument as a selector, not JSON: "system" means the system root directory, other nonempty text
 * is a path, and null or empty means external storage when mounted. Sizes stay -1 when no StatFs
 * was built, and type is 0 on success, -1 when StatFs for a given path threw, and -2 for other
 * failures, with the exception message in result.
 */
package com.fenrelia.handlers.infos0000;

import android.os.Environment;
import android.os.StatFs;

import com.fenrelia.handlers.H0000;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDistInfo_0016 extends H0000 {
    /**
     * Keys differ from the parameter names: availableCount goes out as availCount and desc as
     * result.
     */
    private String buildResp(
            long blockSize,
            long blockCount,
            long availableCount,
            long total,
            long available,
            int type,
            String desc,
            String path
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blockSize", blockSize);
            jsonObject.put("blockCount", blockCount);
            jsonObject.put("availCount", availableCount);

            jsonObject.put("total", total);
            jsonObject.put("available", available);

            jsonObject.put("type", type);
            jsonObject.put("result", desc);
            jsonObject.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected String tick(String jsonInfo){
        String desc = "";
        int type = 0;
        String path = "";

        StatFs statFs = null;
        long blockSize = -1;
        long blockCount = -1;
        long availableCount = -1;
        long totalSize = -1;
        long availableSize = -1;
        try {
            if (null != jsonInfo && !"".equals(jsonInfo)) {
                if ("system".equals(jsonInfo)) {
                    path = Environment.getRootDirectory().getPath(); // /system
                    statFs = new StatFs(path);
                } else {
                    try {
                        File file = new File(jsonInfo);
                        // path holds the File's normalized form of the argument, while StatFs is
                        // built from the raw text.
                        path = file.getPath();
                        statFs = new StatFs(jsonInfo);
                    } catch (Exception e) {
                        desc = e.getLocalizedMessage();
                        type = -1;
                    }
                }
            } else {
                // When external storage is not mounted, statFs stays null and the reply has an
                // empty path, every size at -1 and type 0.
                String storageState = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                    path = Environment.getExternalStorageDirectory().getPath();
                    statFs = new StatFs(path);
                }
            }

            if (null != statFs) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
                availableCount = statFs.getAvailableBlocksLong();

                // Sizes are block count times block size in bytes; 1,000,000 blocks of 4096 give
                // 4,096,000,000, past the int range, hence long throughout.
                totalSize = blockCount * blockSize;
                availableSize = availableCount * blockSize;
            }
        } catch (Exception e) {
            desc = e.getLocalizedMessage();
            type = -2;
        }
        return buildResp(
                blockSize,
                blockCount,
                availableCount,
                totalSize,
                availableSize,
                type,
                desc,
                path
        );
    }
}
