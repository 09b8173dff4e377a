/*
 * Resizes bitmaps and shrinks them until their encoded size fits a byte limit.
 */
package com.fenrelia.thds;

import android.graphics.Bitmap;

import com.fenrelia.crop.utils.CropUtils;

/**
 * Scaling and size-bounded compression of pictures.
 */
public class PictureUtils extends BaseUtils {
    public Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Shrinks the bitmap by a fifth at a time until CropUtils writes it in type ("png", "jpg", ...)
     * in at most maxSize KB.
     */
    public Bitmap compressImage(Bitmap bitmap, int maxSize, String type) {
        // Example: maxSize 100 allows 102400 bytes; a 1000x800 picture still too big goes to
        // 800x640, then 640x512. The loop also stops when a side reaches 1, and 1024L keeps the
        // limit from overflowing.
        while (bitmap.getWidth() > 1 && bitmap.getHeight() > 1
                && CropUtils.compress(bitmap, type).length > maxSize * 1024L) {
            bitmap = zoomImage(bitmap, bitmap.getWidth() * 4 / 5, bitmap.getHeight() * 4 / 5);
        }
        return bitmap;
    }
}
