/*
 * Album list screen. It queries the media store once for every bucket, with its picture count and
 * one sample image, and shows the results through MenuListAdapter. Tapping an entry whose selected
 * flag is false opens SysPicGridActivity for that bucket with the same crop type and callback,
 * then closes this screen. The back button just closes it. The callback is held statically and
 * passed on to the grid screen.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.list.JAsyncDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 系统图片菜单窗口
 * 
 *
 */
public class SysPicMenuActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String CROPTYPE_KEY = "PARAM_CROPTYPE";
	/**
	 * Static because an Intent cannot carry the callback; start sets it before launching the
	 * activity.
	 */
	public static PicCallback callback = null;

	private ImageView backButton = null;
	private JAsyncDragListView menuList = null;
	private MenuListAdapter adapter = null;
	private List<PicInfo> albums = null;
	private int cropType = -1;

	public static void start(Context context, int cropType, PicCallback cb) {
		Intent i = new Intent(context, SysPicMenuActivity.class);
		i.putExtra(CROPTYPE_KEY, cropType);
		callback = cb;
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CameraUtils.getResourceId(this, "layout", "camera_menu"));

		loadExtras();

		initViews();
	}

	private void loadExtras() {
		cropType = getIntent().getIntExtra(CROPTYPE_KEY, -1);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(CameraUtils.getResourceId(this,
				"id", "menu_back"));
		menuList = (JAsyncDragListView) findViewById(CameraUtils.getResourceId(
				this, "id", "menulist"));

		backButton.setOnClickListener(this);
		loadAlbums();

		adapter = new MenuListAdapter(this, albums);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(this);

	}

	private void loadAlbums() {
		// the selection closes the WHERE clause early to append a GROUP BY per album
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { " count(*), * " }, "1=1) group by (bucket_display_name",
				null, null);
		albums = new ArrayList<PicInfo>();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				PicInfo pi = new PicInfo();
				// Column 0 is the per-album count, e.g. 12 for an album of 12 images; the other
				// columns come from one row of that group, whose DATA path becomes the album
				// thumbnail.
				pi.setCount(cursor.getInt(0));
				pi.setPath(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA)));
				// Name and bucket both take the album's display name; the grid screen queries by
				// the bucket.
				pi.setName(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
				pi.setBucket(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
				pi.setMimeType(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
				albums.add(pi);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long rowId) {
		PicInfo pi = (PicInfo) adapter.getItemAtPosition(position);
		// Taps on entries flagged selected are ignored.
		if(!pi.getSelected()) {
			SysPicGridActivity.start(this, pi.getBucket(), cropType, callback);
			finish();			
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
