/*
 * Encodes a bitmap into bytes or a file, choosing the format from a type string; JPEG uses quality
 * 90, which PNG, being lossless, ignores.
 */
package com.fenrelia.crop.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures as PNG for type "png" and as JPEG otherwise.
 */
public class CropUtils {
    private static final int QUALITY = 90;

    public static byte[] compress(Bitmap bitmap, String type) {
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, QUALITY, out);
        return out.toByteArray();
    }

    /**
     * An empty fileType takes the type from the path's extension.
     */
    public static void saveMyBitmap(String path, Bitmap bitmap, String fileType) throws IOException {
        // Example: "/x/pic.PNG" with an empty fileType gives "PNG", written as PNG; a path without
        // a dot yields the whole path as type and so JPEG.
        String type = TextUtils.isEmpty(fileType) ? path.substring(path.lastIndexOf('.') + 1) : fileType;
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(compress(bitmap, type));
        } finally {
            out.close();
        }
    }
}
