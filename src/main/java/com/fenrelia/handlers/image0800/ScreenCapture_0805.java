/*
 * Waits for an image file to appear at a requested path, optionally scales it, recompresses it and
 * saves it back over the same path, reporting the outcome through callback. tick reads the
 * parameters and hands the polling and image work to KYPlatform.runOnThread, then returns
 * success() as its own reply, while the real outcome goes out as JSON from buildCallback. Result
 * codes are 1 with the path on success, -3 for an empty path, -2 when the file never appears or an
 * image step throws, and -4 when the cleanup delete also throws.
 */
package com.fenrelia.handlers.image0800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.utils.CropUtils;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class ScreenCapture_0805 extends H0000 {

    /**
     * On failure paths filePaths is null, and org.json's put removes a key given a null value, so
     * those payloads carry only result.
     */
    private JSONObject buildCallback(int result,String filePaths) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("result",result);
            jsonObject.put("filePaths",filePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected String tick(String jsonData){
        JSONObject jsonObject=str2Json(jsonData);
        String path=getJValue(jsonObject, "path", "");
        String size=getJValue(jsonObject, "size", "");
        // count and sleep bound the wait for the file, so the defaults poll up to 3 times at 300
        // ms, about 900 ms in all.
        int fileSize=getIValue(jsonObject, "fileSize", Integer.MAX_VALUE);
        int count=getIValue(jsonObject, "count", 3);
        int sleep=getIValue(jsonObject, "sleep", 300);

        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                if ("".equals(path)) {
                    callback(buildCallback(-3,null));
                    return;
                }

                int width = 0;
                int height = 0;
                // size is "W*H". For example, "640*480" gives width 640 and height 480. A malformed
                // value leaves both at 0, which skips scaling.
                if (!"".equals(size)) {
                    // Only the first two parts are used, so "640*480*2" still gives 640 by 480; a
                    // single part throws the NumberFormatException below.
                    String[] strs = size.split("\\*");
                    try {
                        if (strs.length < 2) {
                            throw new NumberFormatException("");
                        }
                        width = Integer.valueOf(strs[0]);
                        height = Integer.valueOf(strs[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    boolean isExist = false;
                    // Each attempt sleeps before checking, so even an existing file is seen only
                    // after one interval; a count of 0 or less skips the loop and ends in -2.
                    for (int i = 0; i < count; i++) {
                        SystemClock.sleep(sleep);
                        isExist = KYPlatform.stream().exists(path);
                        if (isExist) {
                            break;
                        }
                    }
                    if (!isExist) {
                        throw new Exception("not file");
                    }


                    // The text after the last dot is passed to compressImage as the format; with
                    // no dot, lastIndexOf gives -1 and the whole path is used.
                    int index = path.lastIndexOf(".");
                    String mimeType = path.substring(index + 1);
                    Bitmap oldBitmap = BitmapFactory.decodeFile(path);
                    Bitmap compressBitmapTemp = oldBitmap;
                    if (width != 0 && height != 0) {
                        compressBitmapTemp = KYPlatform.obtainPictureUtils().zoomImage(oldBitmap, width, height);
                    }
                    Bitmap compressBitmap = KYPlatform.obtainPictureUtils().compressImage(compressBitmapTemp, fileSize, mimeType);
                    // The result overwrites the source file, so success reports the same path it
                    // was given.
                    CropUtils.saveMyBitmap(path, compressBitmap,"");

                    callback(buildCallback(1,path));
                } catch (Exception e) {
                    e.printStackTrace();
                    // After -2 the file is deleted; if deletion throws, a second callback with -4
                    // follows, so the caller can receive two results.
                    callback(buildCallback(-2,null));
                    //删除文件
                    try {
                        KYPlatform.stream().delete(path);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        callback(buildCallback(-4,null));
                    }
                }
            }
        });
        return success();
    }
}
