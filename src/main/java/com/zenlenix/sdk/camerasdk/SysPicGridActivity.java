/*
 * Grid screen listing the images of one media-store album, opened by start with a bucket name and
 * a crop type. Images are queried once in onCreate, newest first, into PicInfo entries shown by
 * PicGridAdapter. Tapping an image either reports its directory and name through the callback or
 * sends it to CropActivity, and the screen then finishes. Back, by button or key, reopens the
 * album menu with the same crop type and callback. The callback is a static field, so all
 * instances share it and it holds whatever start set last.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.sdk.camerasdk.widget.list.JAsyncGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 系统图片Grid窗口
 * 
 *
 */
public class SysPicGridActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String BUCKET_KEY = "param_bucket";
	public static final String CROPTYPE_KEY = "PARAM_CROPTYPE";

	public static PicCallback callback = null;

	private ImageView backButton = null;
	private TextView titleView = null;
	private JAsyncGridView gridView = null;
	private PicGridAdapter adapter = null;
	private List<PicInfo> pics = null;

	private String bucket = "";
	/**
	 * -1 means no crop; it is also the default when the extra is missing.
	 */
	private int cropType = -1;

	public static void start(Context context, String bucket, int cropType,
			PicCallback cb) {
		Intent i = new Intent(context, SysPicGridActivity.class);
		// Stored statically because an Intent cannot carry the callback object.
		callback = cb;
		i.putExtra(BUCKET_KEY, bucket);
		i.putExtra(CROPTYPE_KEY, cropType);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CameraUtils.getResourceId(this, "layout",
				"camera_syspic_grid"));

		// Extras must be read before initViews, which uses bucket for the title and for the query.
		loadExtras();

		initViews();
	}

	private void loadExtras() {
		bucket = getIntent().getStringExtra(BUCKET_KEY);
		cropType = getIntent().getIntExtra(CROPTYPE_KEY, -1);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(CameraUtils.getResourceId(this,
				"id", "syspic_grid_back"));
		titleView = (TextView) findViewById(CameraUtils.getResourceId(this,
				"id", "syspic_grid_title"));
		gridView = (JAsyncGridView) findViewById(CameraUtils.getResourceId(
				this, "id", "syspic_grid_grid"));

		titleView.setText(bucket);

		backButton.setOnClickListener(this);
		loadPictures();

		// loadPictures must already have filled pics when the adapter is built.
		adapter = new PicGridAdapter(this, pics);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

	}

	private void loadPictures() {
		// Selects rows whose bucket_display_name equals bucket, newest datetaken first;
		// String.valueOf turns a missing bucket into the text null, which matches only an album
		// with that name.
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				" bucket_display_name = ?",
				new String[] { String.valueOf(bucket) },
				"datetaken desc");
		pics = new ArrayList<PicInfo>();
		// An empty result leaves pics empty; otherwise each row becomes one PicInfo with path,
		// file name, album and MIME type.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				PicInfo pi = new PicInfo();
				pi.setPath(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA)));
				pi.setName(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
				pi.setBucket(cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
				pi.setMimeType(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
				pics.add(pi);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@SuppressWarnings("unused")
	private void dumpColumns() {
		// Prints the column names, the row count, and the id, path, image id and kind of each row
		// of the internal thumbnails table to standard output.
		Cursor cur = this.getContentResolver().query(
				MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI, null, null,
				null, null);
		int totalCount = cur.getColumnCount();
		for (int i = 0; i < totalCount; i++) {
			System.out.println("" + cur.getColumnName(i));
		}
		System.out.println("" + cur.getCount());
		if (cur.getCount() != 0) {
			cur.moveToFirst();
			do {
				System.out.println(cur.getString(cur
						.getColumnIndex(MediaStore.Images.Thumbnails._ID))
						+ "     "
						+ cur.getString(cur
								.getColumnIndex(MediaStore.Images.Thumbnails.DATA))
						+ "     "
						+ cur.getString(cur
								.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID))
						+ "     "
						+ cur.getString(cur
								.getColumnIndex(MediaStore.Images.Thumbnails.KIND)));
			} while (cur.moveToNext());
		}
		cur.close();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back returns to the album menu; the method returns true for every key, so this screen
		// consumes all key-up events.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SysPicMenuActivity.start(this, cropType, callback);
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		SysPicMenuActivity.start(this, cropType, callback);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long rowId) {
		PicInfo pi = (PicInfo) adapter.getItemAtPosition(position);
		String path = pi.getPath();
		File file = new File(path);
		if (file.exists()) {
			// Without cropping, the callback gets the image's own folder, not getDir.
			String dir = file.getParent();
			if(this.cropType != -1) {
				CropActivity.resultCallback = callback;
				Intent cropIntent = new Intent(this, CropActivity.class);
				cropIntent.putExtra("param_path", pi.getPath());
				// Cropped output goes to getDir() plus the original file name, so lastDir must
				// already be set by CameraCapture.
				cropIntent.putExtra("param_out_path", CameraCapture.getDir()
						+ "/" + pi.getName());
				cropIntent.putExtra("param_croptype", cropType);
				startActivity(cropIntent);				
			} else {				
				callback.onResult(CameraCapture.RESULT_OK, "", dir, file.getName());
			}
		} else {
			// A missing file is reported as a failure with empty path and name.
			callback.onResult(CameraCapture.RESULT_FAILED, "pic not exist!", "", "");
		}
		// The screen finishes after any outcome.
		finish();
	}

}
