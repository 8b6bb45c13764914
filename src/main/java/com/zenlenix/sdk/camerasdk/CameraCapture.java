/*
 * Drives picture capture for an Android activity. capture launches the system camera with a target
 * file. handleResult then checks for that file, or saves a half-size copy of the returned data,
 * and either starts CropActivity or reports through PicCallback. showSourceDialog offers a choice
 * between camera and album, and the album route goes to SysPicMenuActivity. The output directory
 * lives in the static lastDir, which getDir exposes to this class and to the gallery screens, so
 * capture or showSourceDialog must run before a result or crop reads it; capture must also precede
 * handleResult on the same instance, since it sets fileName, cropType, format and callback.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 拍摄与本地图片集合选择控件
 * 
 *
 */
public class CameraCapture {

	public static final int SOURCE_CAMERA = 0;
	public static final int SOURCE_ALBUM = 1;

	/**
	 * Codes passed to PicCallback.onResult; they differ from Activity.RESULT_OK (-1), which is
	 * what handleResult compares the camera's reply against.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;

	/**
	 * A cropType of -1 skips CropActivity; SysPicGridActivity tests the same value as a literal
	 * -1.
	 */
	public static final int NO_CROP = -1;

	/**
	 * Request code (15) that handleResult requires before doing anything.
	 */
	public static final int REQUEST_CAPTURE = 0x0000000F;

	/**
	 * Shared by every instance and read by getDir; each capture or showSourceDialog call
	 * overwrites it.
	 */
	private static String lastDir = "";

	private static CameraCapture instance = null;

	private PicCallback callback = null;
	private String fileName = "";
	private int cropType = 0;
	private Bitmap.CompressFormat format = null;

	private CameraCapture() {
	}

	/**
	 * 获取控件实例
	 * 
	 * @return
	 */
	public static CameraCapture getInstance() {
		// The instanceof test is false only while instance is null, so one object is created on
		// the first call and returned afterwards.
		if (!(instance instanceof CameraCapture)) {
			instance = new CameraCapture();
		}
		return instance;
	}

	/**
	 * 仅提供拍摄功能
	 * 
	 * @param activity
	 *            当前所在的activity
	 * @param outDir
	 *            输出目录
	 * @param cropType
	 *            剪辑类型
	 * @param cb
	 *            操作结果回调通知接口
	 */
	public void capture(Activity activity, int cropType, String outDir,
			PicCallback cb) {
		callback = cb;
		CameraCapture.lastDir = outDir;
		// Format must be set before newFileName, because the file extension is built from it.
		format = Bitmap.CompressFormat.JPEG;
		fileName = newFileName();
		this.cropType = cropType;
		// 指定调用相机拍照后照片的储存路径
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// The camera is told to write straight to dir/fileName, and handleResult later looks for
		// this same path.
		String fullFileName = getDir() + File.separator + fileName; 
		i.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(fullFileName)));
		System.out.println("摄像头.REQUESTCODE: " + REQUEST_CAPTURE);
		activity.startActivityForResult(i, REQUEST_CAPTURE);
	}

	/**
	 * 回调处理方法
	 * 
	 * @param activity
	 *            当前所在activity
	 * @param requestCode
	 *            提交时的请求编码
	 * @param resultCode
	 *            调取反馈码
	 * @param data
	 *            数据
	 */
	public void handleResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

		if (requestCode == REQUEST_CAPTURE) {
			switch (resultCode) {

			// Only a successful camera reply is handled; any other result code matches no case,
			// and the callback is never invoked.
			case Activity.RESULT_OK:
				boolean isExists = false;
				try {
					String fullFileName = getDir() + "/" + fileName;
					File finLeCheck = new File(fullFileName);
					// The file exists when the camera wrote to EXTRA_OUTPUT; otherwise the data
					// URI of the returned Intent is tried.
					isExists = finLeCheck.exists();
					if (!isExists) {
						if (data != null) {
							// 获取图片标识符，内容
							Uri uri = data.getData();
							Bitmap bm = MediaStore.Images.Media.getBitmap(
									activity.getContentResolver(), uri);
							// Halves each side, e.g. 3264x2448 becomes 1632x1224, then saves the
							// copy under the expected name, so both routes end with the same file.
							Bitmap zoomedBm = Bitmap.createScaledBitmap(bm,
									bm.getWidth() / 2, bm.getHeight() / 2, true);
							bm.recycle();
							isExists = saveBitmap(zoomedBm, CameraCapture
									.getDir(), fileName);
						}
					}
					if (isExists) {
						// Crop reads and writes the same path, so its output takes the place of
						// the capture; the callback is handed over through CropActivity's static
						// field because an Intent cannot carry it.
						if (cropType != CameraCapture.NO_CROP) {
							CropActivity.resultCallback = callback;
							Intent cropIntent = new Intent(activity,
									CropActivity.class);
							cropIntent
									.putExtra(
											"param_path",
											CameraCapture.getDir() + "/"
													+ fileName);
							cropIntent
									.putExtra(
											"param_out_path",
											CameraCapture.getDir() + "/"
													+ fileName);
							cropIntent
									.putExtra(
											"param_croptype",
											cropType);
							activity.startActivity(cropIntent);
						} else {
							callback.onResult(RESULT_OK, "",
									CameraCapture.getDir(), fileName);
						}
					} else {
						callback.onResult(RESULT_FAILED, "path invalid",
								CameraCapture.getDir(), fileName);
					}
				} catch (Exception ex) {
					// Exceptions are printed and reported to the callback as a failure.
					ex.printStackTrace();
					// String.valueOf turns a null message into the text null, so desc is never
					// null here.
					callback.onResult(RESULT_FAILED, String.valueOf(ex.getMessage()),
							CameraCapture.getDir(), fileName);
				}
				break;
			}
		}
	}

	/**
	 * 提供选择：调取拍摄图片或从本地图片集合里选取
	 * 
	 * @param activity
	 *            当前所在的activity
	 * @param cropType
	 *            剪辑类型
	 * @param outDir
	 *            输出目录
	 * @param cb
	 *            操作结果回调通知接口
	 */
	public void showSourceDialog(Activity activity, int cropType,
			String outDir, PicCallback cb) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		String[] items = new String[] { "拍照上传", "手机相册选取", "取消" };
		// Stores the directory and creates it up front, so both the camera route and the album
		// route have it available.
		CameraCapture.lastDir = outDir;
		new File(outDir).mkdirs();
		builder.setCancelable(true);
		builder.setItems(items, new PickSourceListener(this, activity,
				cropType, outDir, cb));
		// The dialog is shown by a Handler on the main looper, so show() runs on the UI thread.
		Handler handler = new DialogHandler(this, activity.getMainLooper(),
				builder);
		handler.sendEmptyMessage(0);
	}

	/**
	 * 提供选择：仅从本地图片集合里选取
	 * 
	 * @param context
	 *            当前所在的context
	 * @param outDir
	 *            输出目录
	 * @param cropType
	 *            剪辑类型
	 * @param cb
	 *            操作结果回调通知接口
	 */
	public static void openMenu(Context context, String outDir, int cropType,
			PicCallback cb) {
		SysPicMenuActivity.start(context, cropType, cb);
	}

	public static String getDir() {
		return CameraCapture.lastDir;
	}

	private String newFileName() {
		// Gives a name of the form yyyyMMdd_HHmmss.JPEG, because an enum's toString is its
		// constant name; two captures within the same second get the same name.
		return CameraUtils.currentTimestamp() + "." + format.toString();
	}

	/**
	 * 保存bitmap图像
	 * 
	 * @param bmp
	 * @param dir
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	private boolean saveBitmap(Bitmap bmp, String dir, String filename)
			throws IOException {
		boolean bRet = true;
		// A null or empty dir fails without writing; a missing directory is created, and if mkdirs
		// fails the method also returns false.
		if (dir == null || "".equalsIgnoreCase(dir)) {
			return false;
		}

		File file = new File(dir);
		if (!file.exists()) {
			bRet = file.mkdirs();
		}

		if (!bRet)
			return bRet;

		file = new File(file, filename);
		FileOutputStream out = null;
		out = new FileOutputStream(file);
		// Writes at quality 80 in the current format, then recycles bmp, so the caller must not
		// use it afterwards; the return value is whether the file now exists.
		bmp.compress(format, 80, out);
		out.close();
		bmp.recycle();
		return file.exists();
	}

}
