/*
 * Runs one crop without any layout: onCreate reads the extras packed by startCropImage, decodes
 * the source, crops and scales it, shrinks it to the size limit, writes it, reports to the game
 * through KYPlatform.callback and returns the file uri to the starting activity before finishing.
 * Any failure along the way only changes the reported result to -2.
 */
package com.fenrelia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.fenrelia.crop.utils.CropUtils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crops the picture it is given to the aspect and size in "sizes", saves it and reports
 * {"result","filePaths","listener"} to the game under KY_OBTAIN_PICTURE, then finishes.
 */
public class KyCropActivity extends Activity {

    /**
     * sizes must hold width then height in pixels; fileSize is the limit in KB handed to
     * compressImage.
     */
    public static void startCropImage(Activity activity, int requestCode, Uri source, Uri outPutUri, String path,
                                      int fileSize, String fileType, int[] sizes, String listener, String isRotate) {
        Intent intent = new Intent(activity, KyCropActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("path", path);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("fileType", fileType);
        intent.putExtra("sizes", sizes);
        intent.putExtra("listener", listener);
        intent.putExtra("isRotate", isRotate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a path the picture goes to the output uri in the cache folder.
        String path = intent.getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            path = ((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        }
        String fileType = intent.getStringExtra("fileType");
        int[] sizes = intent.getIntArrayExtra("sizes");
        // 1 means saved; any exception below switches it to -2, and the callback is still sent.
        int result = 1;
        try {
            InputStream in = getContentResolver().openInputStream(intent.getData());
            // A stream that can't be decoded gives a null bitmap, which fails in crop and lands in
            // the catch.
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap cropped = crop(source, sizes[0], sizes[1]);
            // Without a fileSize extra the limit is Integer.MAX_VALUE KB, so no shrinking happens.
            Bitmap compressed = KYPlatform.obtainPictureUtils().compressImage(cropped,
                    intent.getIntExtra("fileSize", Integer.MAX_VALUE), fileType);
            CropUtils.saveMyBitmap(path, compressed, fileType);
        } catch (Exception e) {
            KYPlatform.printError("crop failed: " + e);
            result = -2;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            // On failure filePaths is "" rather than the path.
            json.put("filePaths", result == 1 ? path : "");
            json.put("listener", intent.getStringExtra("listener"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KYPlatform.getInstance().callback(IFenreliaSDK.KY_OBTAIN_PICTURE, json.toString());
        // The returned uri names the path even when result is -2.
        setResult(result == 1 ? RESULT_OK : RESULT_CANCELED, new Intent().setData(Uri.fromFile(new File(path))));
        finish();
    }

    /**
     * The largest centred part of the source with the aspect width:height, scaled to that size.
     */
    private static Bitmap crop(Bitmap source, int width, int height) {
        // Example: a 1000x500 source and sizes 100x100 give cropWidth min(1000, 500) = 500 and
        // cropHeight min(500, 1000) = 500, cut from x 250, y 0, then scaled to 100x100. Products
        // are computed before the integer division.
        int cropWidth = Math.min(source.getWidth(), source.getHeight() * width / height);
        int cropHeight = Math.min(source.getHeight(), source.getWidth() * height / width);
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return KYPlatform.obtainPictureUtils().zoomImage(part, width, height);
    }
}
