/*
 * Starts the system camera with an output file under CameraCapture.getDir(), named from
 * CameraUtils.currentTimestamp() and the JPEG format. In onActivityResult it checks for that file
 * and, when it is missing, falls back to the image Uri in the returned intent. Success goes to
 * resultCallback with code 0, or to CropActivity when a crop type was given, and failure gives
 * code 1. The file name is kept in the saved state so that a recreated activity can still find the
 * photo.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the system camera into CameraCapture.getDir(). It then reports through the
 * static resultCallback or hands the file to CropActivity, so resultCallback must be set before
 * this activity starts.
 */
public class CameraActivity extends Activity {

	public final static String PARAM_IS_HEAD = "param_isHead";
	public final static String PARAM_IS_CROP = "PARAM_ISCrop";
	/**
	 * Int extra for the crop type. readCropType falls back to -1 when it is absent, and -1 means
	 * the photo is reported directly without cropping.
	 */
	public final static String PARAM_CROP_TYPE = "PARAM_CROPTYPE";
	/**
	 * Static and shared by every instance. onActivityResult calls it without a null check and
	 * copies it into CropActivity.resultCallback before forwarding.
	 */
	public static PicCallback resultCallback = null;

	private boolean fileSaved = false;
	private boolean cropRequested = false;
	private int cropType = 0;
	private String imageFileName = "";
	private Bitmap.CompressFormat format = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		readCropType();
		// A saved state means the activity is being recreated, so the camera is not launched again
		// and the earlier file name is restored for onActivityResult.
		if (savedInstanceState != null) {
			format = Bitmap.CompressFormat.JPEG;
			imageFileName = savedInstanceState.getString("imageFileName");
		} else {
			launchCamera();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageFileName", imageFileName);
	}

	private void readCropType() {
		Intent intent = this.getIntent();
		cropType = intent.getIntExtra(CameraActivity.PARAM_CROP_TYPE, -1);
	}

	private void launchCamera() {
		String path;
		// Set first because buildImageFileName calls format.toString(), so with JPEG the name ends
		// in ".JPEG".
		format = Bitmap.CompressFormat.JPEG;
		this.imageFileName = buildImageFileName();
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		path = CameraCapture.getDir() + File.separator + imageFileName;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(intent, 100112);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("" + requestCode);
		boolean result = true;
		switch (resultCode) {
		case RESULT_OK:
			try {
				File file = new File(CameraCapture.getDir() + "/" + imageFileName);
				if (!file.exists()) {
					// 相机未写入输出文件时，从返回的Uri读取并以一半尺寸保存
					if (data != null) {
						Uri photoUri = data.getData();
						System.out.println(photoUri.getPath());
						Bitmap b;
						b = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
						// Halves both sides before saving, e.g. 1280x960 becomes 640x480.
						Bitmap option = Bitmap.createScaledBitmap(b, b.getWidth() / 2, b.getHeight() / 2, true);
						b.recycle();
						result = saveBitmap(option, CameraCapture.getDir(), imageFileName);
					} else {
						result = false;
					}
				}
				// False here means the camera wrote no file and returned no intent, or saveBitmap
				// could not write the fallback image.
				if (result == false) {
					resultCallback.onResult(1, "path invalid", CameraCapture.getDir(), imageFileName);
				} else {
					if (cropType == -1) {
						resultCallback.onResult(0, "", CameraCapture.getDir(), imageFileName);
					} else {
						CropActivity.resultCallback = resultCallback;
						Intent intent = new Intent(CameraActivity.this, CropActivity.class);
						intent.putExtra(CropActivity.PARAM_PATH, CameraCapture.getDir() + "/" + imageFileName);
						// The same path is passed as input and output, but CropActivity keeps only
						// its directory and writes under a new name from
						// CameraUtils.currentTimestamp().
						intent.putExtra(CropActivity.PARAM_OUT_PATH, CameraCapture.getDir() + "/" + imageFileName);
						intent.putExtra(CropActivity.PARAM_CROP_TYPE, cropType);
						startActivity(intent);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCallback.onResult(1, "path invalid", CameraCapture.getDir(), imageFileName);
			}
			break;
		// A cancelled capture falls through to finish() without calling resultCallback.
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
		this.finish();
	}

	private String buildImageFileName() {
		String fileName = CameraUtils.currentTimestamp() + "." + format.toString();
		return fileName;
	}

	/**
	 * Writes b as format at quality 80 and recycles it, so the caller must not use b afterwards.
	 * With a null or empty filePath nothing is written and false is returned.
	 */
	private boolean saveBitmap(Bitmap b, String filePath, String fileName) throws IOException {
		boolean ret = filePath != null && !"".equalsIgnoreCase(filePath);
		if (ret) {
			File destDir = new File(filePath);
			if (!destDir.exists()) {
				ret = destDir.mkdirs();
			}
			if (ret) {
				File destFile = new File(destDir, fileName);
				FileOutputStream fout = new FileOutputStream(destFile);
				b.compress(format, 80, fout);
				fout.close();
				b.recycle();
				ret = destFile.exists();
			}
		}
		return ret;
	}

}
