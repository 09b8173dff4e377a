/*
 * Opens the album or the camera for a photo, then hands a picked image to KyCropActivity with crop
 * settings held on one shared instance. getInstance creates that instance on first use. init
 * stores the size, path, type, byte-size and rotation settings, and each startUCrop call forwards
 * them with a fresh output URI in the app's cache directory, so init must be called first or nulls
 * and zero are passed on. Album and camera results come back to the host activity under
 * CHOOSE_PHOTO and TAKE_PHOTO, and for the camera the image is at imageUri.
 */
package com.fenrelia.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class ImageUtil {

	private int[] sizes;
	private String path;
	private String fileType;
	private int fileSize;
	private String isRotate;
	private static ImageUtil instance;
	/**
	 * Set by openCamera to the location where the camera is told to write the photo.
	 */
	private Uri imageUri;
	private boolean flag=false;

	private static final int REQUEST_CODE_CAMERA = 3;  //拍照
	private static final int REQUEST_CODE_ALBUM = 4;  //相册
	private static final int TAKE_PHOTO = 20002; //拍照
	private static final int CHOOSE_PHOTO = 20001; //相册
	private static final int CROP_CODE_PERMISSION=-500;

	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private ImageUtil() {

	}


	/**
	 * The second null check inside the lock keeps two threads that both saw null from creating two
	 * instances.
	 */
	public static ImageUtil getInstance() {
		if (instance == null) {
			synchronized (ImageUtil.class) {
				if (instance == null) {
					instance = new ImageUtil();
				}

			}
		}
		return instance;
	}

	private void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
	}

	private void openCamera(Activity activity) {
		File outputImage = new File(activity.getExternalCacheDir(),
				"output_image.jpg");
		try {
			// Deleting and then recreating the file leaves an empty file for the camera to fill.
			// An IOException is only printed, and the camera still starts.
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT < 24) {
			imageUri = Uri.fromFile(outputImage);
		} else {
			try {
				// 兼容处理，这个名称即为 MANIFEST 中 provider 的 authorities
				imageUri = FileProvider.getUriForFile(activity,activity.getPackageName() +".KUYOUFILEPROVIDER", outputImage);
				// If the package-based authority yields null or throws, a fixed-name authority is
				// tried instead; an exception from the retry inside the catch is not caught here.
				if(imageUri==null){
					// 为空的情况下
					imageUri=FileProvider.getUriForFile(activity,"quicksdk_packName"+".KUYOUFILEPROVIDER",outputImage);
				}
			}catch (Exception e){
				e.printStackTrace();
				imageUri=FileProvider.getUriForFile(activity,"quicksdk_packName"+".KUYOUFILEPROVIDER",outputImage);
			}

		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, TAKE_PHOTO); // 启动相机
	}

	public void choiceCamera(Activity activity) {
		openCamera(activity);
	}

	public void choicePhoto(Activity activity) {
		openAlbum(activity);

	}

	/**
	 * @param sizes       裁剪后图片的尺寸
	 * @param filePath    裁剪后图片的地址
	 * @param fileType    裁剪后图片的类型
	 * @param fileSize    裁剪后图片的大小
	 */
	public void init(Activity context,int[] sizes, String filePath, String fileType, int fileSize, String isRotate) {
		this.sizes = sizes;
		this.path = filePath;
		this.fileType = fileType;
		this.fileSize = fileSize;
		this.isRotate = isRotate;
	}

	/**
	 * 启动裁剪界面，输出到缓存目录下的 jpg 文件
	 *
	 * @param uri 待裁剪图片的 uri
	 */
	public void startUCrop(Activity context,Uri uri, String listener) {

		// Output files are named after the current time in milliseconds, as in <millis>.jpg, so
		// calls give distinct files unless two fall in the same millisecond.
		String tempPath = context.getCacheDir().getAbsolutePath() + File.separator;
		//定义输出
		Uri outPutUri = Uri.fromFile(new File(tempPath + System.currentTimeMillis() + ".jpg"));

		KyCropActivity.startCropImage(context,712030,uri,outPutUri,path,fileSize,fileType,sizes,listener,isRotate);
	}

	/**
	 * 启动裁剪界面，输出到缓存目录下的 png 文件
	 *
	 * @param uri 待裁剪图片的 uri
	 */
	public void startUCrop(Activity context,Uri uri, String listener,String cropPersonInfo) {

		// Works like the other overload but writes a .png output, and cropPersonInfo goes in the
		// argument position where that overload passes listener.
		String tempPath = context.getCacheDir().getAbsolutePath() + File.separator;
		//定义输出
		Uri outPutUri = Uri.fromFile(new File(tempPath + System.currentTimeMillis() + ".png"));

		KyCropActivity.startCropImage(context,712030,uri,outPutUri,path,fileSize,fileType,sizes,cropPersonInfo,isRotate);


	}
}
