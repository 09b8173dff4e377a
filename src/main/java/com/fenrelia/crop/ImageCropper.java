/*
 * Runs a pick-or-shoot-then-crop flow for one photo through Android activity results, with all
 * state held in static fields. requestAlbum or requestCamera starts the first activity, and
 * pickType decides which kind. The host activity must forward its results to onActivityResult,
 * which checks the picture's pixel count and, if it passes, starts a system crop activity whose
 * result comes back under CROP_REQUEST_CODE. The cropped image is written to imagePath and
 * reported through openGalleryCallback, as is an image that fails the size check. clearImageCache
 * must run before imagePath is used, since it is what sets that path.
 */
package com.fenrelia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

public class ImageCropper {
    private static final String TAG = "ImageCropper";
    private static final String TEMP_PHOTO_FILE = "/pandora_temp_0001.jpg";
    /**
     * The request codes double as values for pickType: only VIDEO_ALBUM_REQUEST_CODE and
     * CAMERA_FRONT_REQUEST_CODE are tested, so any other value picks still images from the album
     * or uses the rear camera.
     */
    public static final int PHOTO_LIB_REQUEST_CODE = 0;
    public static final int CAMERA_FRONT_REQUEST_CODE = 1;
    public static final int ALBUM_REQUEST_CODE = 2;
    public static final int VIDEO_ALBUM_REQUEST_CODE = 3;
    public static final int CAMERA_REAR_REQUEST_CODE = 4;
    public static final int CROP_REQUEST_CODE = 99;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String VIDEO_MP4 = "video/mp4";

    /**
     * Receives state 0 with imagePath after a crop, or -2 with an empty path when an image fails
     * checkImageSize; while it is null, results are only logged.
     */
    public static OpenGallery_Callback openGalleryCallback = null;

    public static int pickType;
    /**
     * Used both as the crop output size and, when the two differ, as the crop aspect ratio; for
     * example, 400 by 300 gives a 4:3 frame.
     */
    public static int outputImageWidth = 300;
    public static int outputImageHeight = 300;
    /**
     * Null until clearImageCache sets it to the temp file in external storage; the camera writes
     * to this path and the crop writes its result here too.
     */
    public static String imagePath = null;

    /**
     * Only the image branch targets the MediaStore images collection, while the video branch
     * filters by MP4 type alone. A failure to launch is logged and nothing is reported to the
     * callback.
     */
    public static void requestAlbum(Activity activity) {
        clearImageCache();  //在用相机和照片库之前，先删除上次用的缓存

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);

            // onActivityResult ignores results for VIDEO_ALBUM_REQUEST_CODE.
            if(pickType == VIDEO_ALBUM_REQUEST_CODE ) {
                intent.setType(VIDEO_MP4);
                activity.startActivityForResult(intent, VIDEO_ALBUM_REQUEST_CODE);
            }
            else {
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
            }
        }
        catch (Exception ex) {
            Log.d("requestAlbum failed:", ex.toString());
        }
    }

    public static void requestCamera(Activity activity) {
        clearImageCache();  //在用相机和照片库之前，先删除上次用的缓存

        // imagePath is non-null here because clearImageCache ran first. The FileProvider authority
        // must match a provider declared in the manifest, or getUriForFile throws and the catch
        // only logs.
        try {
            // From API 24, file URIs passed to other apps throw, so a FileProvider content URI is
            // used.
            Uri uri = (Build.VERSION.SDK_INT < 24) ? Uri.parse("file:///" + imagePath)
                    : FileProvider.getUriForFile(activity, activity.getPackageName() + ".KUYOUFILEPROVIDER", new File(imagePath));

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            if(pickType == CAMERA_FRONT_REQUEST_CODE) {
                activity.startActivityForResult(intent, CAMERA_FRONT_REQUEST_CODE);
            }
            else {
                activity.startActivityForResult(intent, CAMERA_REAR_REQUEST_CODE);
            }
        }
        catch (Exception ex) {
            Log.d("requestCamera failed:", ex.toString());
        }
    }

    /**
     * Routes each result by its request code. A result other than RESULT_OK, such as the user
     * cancelling, returns silently, so the callback is not called.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        Log.d(TAG, "UnityActivity: onActivityResult(" + requestCode + ", " + resultCode + ", " + data);

        switch (requestCode)
        {
            case CROP_REQUEST_CODE:  // 从相机或相册取得图片后的裁剪结果
                if (resultCode != Activity.RESULT_OK)
                    return;

                Log.d(TAG, "相册裁剪成功");
                Log.d(TAG, "裁剪以后 [ " + data + " ]" + ", path:" + imagePath);

                // Although return-data is false and the crop is read from imagePath, a null data
                // Intent is still treated as no result.
                if (data == null) {
                    return;
                }

                if (openGalleryCallback != null) {
                    openGalleryCallback.onResult(0, imagePath);
                }
                break;
            case CAMERA_FRONT_REQUEST_CODE:
            case CAMERA_REAR_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK)
                    return;

                Log.d(TAG, "相机, 开始裁剪:" + imagePath + ", output size:" + outputImageWidth + "," + outputImageHeight);

                // Reads the camera shot back from the default temp path. This is the same file the
                // camera wrote only while imagePath still holds the value clearImageCache gave it.
                File tmpFile = new File(Environment.getExternalStorageDirectory().getPath(), TEMP_PHOTO_FILE);
                Uri tmpUri = (Build.VERSION.SDK_INT < 24) ? Uri.fromFile(tmpFile)
                        : FileProvider.getUriForFile(activity, activity.getPackageName() + ".KUYOUFILEPROVIDER", tmpFile);
                // Any exception inside checkImageSize also gives false, so an unreadable image is
                // reported the same way as an oversized one.
                if( checkImageSize(activity, tmpUri)) {
                    requestCrop(activity, tmpUri);
                } else{
                    Log.d(TAG, "相片太大了，无法裁剪");
                    if (openGalleryCallback != null) {
                        openGalleryCallback.onResult(-2, "");
                    }
                }

                break;
            case ALBUM_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK)
                    return;

                Log.d(TAG, "相册，开始裁剪");
                Log.d(TAG, "相册 [ " + data + " ]");
                if (data == null) {
                    Log.i(TAG, "相册 没有返回数据！！");
                }
                else {
                    // data.getData() is the picked content URI; requestCrop grants the crop app
                    // read access to it.
                    if ( checkImageSize(activity, data.getData())){
                        requestCrop(activity, data.getData());
                    }

                    else {
                        Log.d(TAG, "相片太大了，无法裁剪");
                        if (openGalleryCallback != null) {
                            openGalleryCallback.onResult(-2, "");
                        }
                    }
                }
                break;
            // Video picks end here with no callback.
            case VIDEO_ALBUM_REQUEST_CODE:
                break;
            default:
                break;
        }
    }

    public static void requestCrop(Activity activity, Uri uri) {
        try {
            // Crop output goes to imagePath as a file URI, so imagePath must already be set.
            // Because return-data is false, the cropped bitmap comes back only in that file, which
            // is the path the CROP_REQUEST_CODE branch reports.
            Uri outPutUri = Uri.parse("file:///" + imagePath);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
            // Lets the crop activity read the source content URI, whether it comes from
            // FileProvider or from the gallery.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            if(outputImageWidth == outputImageHeight) {
                intent.putExtra("aspectX", 999);  //宽高相同时使用 999:1000 的比例
                intent.putExtra("aspectY", 1000);
            }
            else{
                intent.putExtra("aspectX", outputImageWidth);
                intent.putExtra("aspectY", outputImageHeight);
            }

            // With scale and scaleUpIfNeeded set, the result is resized to outputX by outputY even
            // when the selection is smaller.
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputX", outputImageWidth);
            intent.putExtra("outputY", outputImageHeight);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        }
        catch (Exception ex) {
            Log.d("requestAlbum failed:", ex.toString());
        }
    }

    /**
     * Fills in imagePath on first use and then removes any file left there, so requestCamera and
     * requestCrop can rely on the path; delete failures are only logged.
     */
    public static void clearImageCache() {
        if (imagePath == null) {
            imagePath = Environment.getExternalStorageDirectory().getPath() + TEMP_PHOTO_FILE;
        }

        try {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            Log.d("Unity", ex.toString());
        }
    }

    /**
     * Reads only the image header: inJustDecodeBounds fills outWidth and outHeight without
     * decoding any pixels.
     */
    static private boolean checkImageSize(Activity activity, Uri uri){
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, newOpts);
            inputStream.close();
            Log.d(TAG, uri.toString() + ", checkImageSize:" + newOpts.outWidth + ", " + newOpts.outHeight);
            // The limit is 4096*4096 = 16,777,216 pixels, so 4000x3000 = 12,000,000 passes and
            // 5000x4000 = 20,000,000 fails.
            int defaultSize = 4096*4096;
            if( newOpts.outWidth * newOpts.outHeight  <=  defaultSize)
            {
                return true;
            }
        }
        catch (Exception e){
            Log.d("checkImageSize failed", String.valueOf(uri));
        }

        return false;
    }

    public interface OpenGallery_Callback {
        void onResult(int state, String filePath);
    }
}
