/*
 * Lists a directory through FileListAdapter, starting at CameraCapture.getDir(), with pathView's
 * text serving as the current directory for every navigation. Tapping a folder or the up button
 * swaps in a new adapter for the new path. Tapping a file finishes and either reports the file
 * through resultCallback or forwards it to CropActivity. Two public helpers identify a file by its
 * first two bytes against a signature table, and a private helper re-saves an image at about 100
 * KB or less.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Browses folders starting at CameraCapture.getDir(). Choosing a file either returns it through
 * resultCallback or, when PARAM_IS_CROP is true, opens CropActivity on it.
 */
public class FolderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Must be set before start. onItemClick calls it without a null check and copies it to
	 * CropActivity when cropping.
	 */
	public static PicCallback resultCallback = null;

	public static final String PARAM_IS_CROP = "parame_isCrop";

	private Button upButton = null;

	private TextView pathView = null;

	private ListView fileList = null;

	private FileListAdapter fileAdapter = null;

	private String currentPath = null;

	private boolean isCrop = false;

	/**
	 * Each entry is matched against the file's first two bytes in lowercase hex. Its position is
	 * the index getImageTypeIndex returns and the order getImageExtension's switch follows.
	 */
	private String[] IMAGE_SIGNATURES = new String[] { "ffd8", "424d", "8950", "4749" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(CameraUtils.getResourceId(this, "layout", "camera_folder"));
		Intent intent = this.getIntent();
		isCrop = intent.getBooleanExtra(FolderActivity.PARAM_IS_CROP, false);
		upButton = (Button) findViewById(CameraUtils.getResourceId(this, "id", "up"));
		pathView = (TextView) findViewById(CameraUtils.getResourceId(this, "id", "path"));
		fileList = (ListView) findViewById(CameraUtils.getResourceId(this, "id", "fileList"));
		pathView.setText(CameraCapture.getDir());
		currentPath = CameraCapture.getDir();
		fileAdapter = new FileListAdapter(this, currentPath);
		fileList.setAdapter(fileAdapter);
		fileList.setOnItemClickListener(this);
		upButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		String fileName = "";
		File item = (File) adapter.getItemAtPosition(position);
		if (!item.isDirectory()) {
			this.finish();
			fileName = item.getName();
			if (isCrop) {
				CropActivity.resultCallback = resultCallback;
				// 如果需要裁切
				Intent intent = new Intent(FolderActivity.this, CropActivity.class);
				intent.putExtra(CropActivity.PARAM_PATH, item.getAbsolutePath());
				// No crop type extra is sent, so CropActivity uses its square default; it also
				// replaces this file name with one of its own.
				intent.putExtra(CropActivity.PARAM_OUT_PATH, CameraCapture.getDir() + "/" + fileName);
				startActivity(intent);
			} else {
				// The directory comes from pathView, i.e. the folder being listed.
				resultCallback.onResult(0, "", pathView.getText().toString(), fileName);
			}
		} else {
			navigateTo((String) pathView.getText().toString() + File.separator + item.getName());
		}
	}

	/**
	 * 将图片压缩到100KB以内，并以时间戳前缀另存到同一目录
	 * 
	 * @param path
	 * @param fileName
	 */
	private void compressAndSave(String path, String fileName) {
		// 获取每个圖片的屬性，不会把圖片全部加载進内存的options
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path + "/" + fileName, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		System.out.println(options.outMimeType);
		Bitmap bitmap = BitmapFactory.decodeFile(path + "/" + fileName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 这里可以選择png或jpeg压缩格式
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		// Sizes are compared in whole KB, so up to 100 KB plus 1023 bytes passes without
		// shrinking.
		if ((baos.toByteArray().length / 1024) > 100) { // 判断如果图片大于100KB,进行壓缩
			int maxLength = Math.max(imageWidth, imageHeight);
			float scale = 1;
			// Scales so that the longer side is 960; for example, 4000x3000 gives 0.24 and
			// 960x720, while smaller images keep their size.
			if (maxLength >= 960) {
				scale = (float) (960.0 / maxLength);
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			int quality = 75;
			// Quality drops by 5 per pass (70, 65 and so on) until the encoding is within 100 KB.
			while ((baos.toByteArray().length / 1024) > 100) { // 循环判断如果壓缩后图片是否大于100kb,大于继续壓缩
				// 清空baos
				baos.reset();
				quality -= 5;
				// 這里压缩quality，把壓缩后的数据存放在baos中
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
		}
		// -----------------------開始保存
		File f = new File(path + "/" + System.currentTimeMillis() + "_" + fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getImageTypeIndex(String filePath) throws IOException {
		File file = new File(filePath);
		InputStream input = new FileInputStream(file);
		byte[] b = new byte[2];
		// 读取指定字節数
		input.read(b, 0, b.length);
		// 读取图片字節数组前两个字節
		StringBuilder build = new StringBuilder();
		// Each byte becomes two hex digits, with a leading 0 when needed, so bytes 0x0A and 0xFF
		// give "0aff". Bytes not read stay zero and appear as "00".
		for (int i = 0; i < b.length; ++i) {
			String value = Integer.toHexString(b[i] & 0xFF);
			if (value.length() < 2) {
				build.append(0);
			}
			build.append(value);
		}
		input.close();
		String fileCode = build.toString();
		// Stays -1 when no entry matches.
		int result = -1;
		int length = IMAGE_SIGNATURES.length;
		for (int i = 0; i < length; ++i) {
			String sign = IMAGE_SIGNATURES[i];
			if (sign.equalsIgnoreCase(fileCode)) {
				result = i;
				break;
			}
		}
		return result;
	}

	public String getImageExtension(String filePath) throws IOException {
		String result = null;
		// A local copy of the signature table in the same order, mapped to extensions by the
		// switch below; no match returns null.
		String[] imageSignatures = new String[] { "ffd8", "424d", "8950", "4749" };
		File file = new File(filePath);
		InputStream input = new FileInputStream(file);
		byte[] b = new byte[2];
		// 读取指定字節数
		input.read(b);
		StringBuilder build = new StringBuilder();
		// 读取图片字節数组前两个字節
		if (b != null && b.length > 0) {
			for (int i = 0; i < b.length; ++i) {
				String value = Integer.toHexString(b[i] & 0xFF);
				if (value.length() < 2) {
					build.append(0);
				}
				build.append(value);

			}
			input.close();
			String fileCode = build.toString();
			int length = imageSignatures.length;
			for (int i = 0; i < length; ++i) {
				String sign = imageSignatures[i];
				if (sign.equalsIgnoreCase(fileCode)) {
					switch (i) {
					case 0:
						result = ".jpeg";
						break;
					case 1:
						result = ".bmp";
						break;
					case 2:
						result = ".png";
						break;
					case 3:
						result = ".gif";
						break;
					default:
						result = null;
						break;
					}
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Splitting "/sdcard/pics" gives three parts, so the parent "/sdcard" is shown. "/sdcard"
		// gives two parts and stays, so navigation never goes above the first level.
		String path = pathView.getText().toString();
		String[] arr = path.split("/");
		if (arr.length > 2) {
			String parentPath = path.substring(0, path.lastIndexOf("/"));
			navigateTo(parentPath);
		}
	}

	/**
	 * A new adapter is built for every move, and currentPath is read back from pathView so that
	 * both stay equal.
	 */
	private void navigateTo(String filePath) {
		pathView.setText(filePath);
		currentPath = pathView.getText().toString();
		fileAdapter = new FileListAdapter(this, currentPath);
		fileList.setAdapter(fileAdapter);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes without calling resultCallback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
}
