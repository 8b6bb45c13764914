/*
 * Full-screen image viewer: reads a list of URLs and a start position from the intent, shows them
 * in a GalleryFlow through ImageGalleryAdapter, and selects the start item. Item clicks go to
 * WonderfulImageItemClickListener, and onTouch finishes the activity when a touch ends.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.ImageGalleryAdapter;
import cn.mivofen.xiuparty.widget.GalleryFlow;

import java.util.ArrayList;

public class MineWonderfulImagePlayActivity extends Activity implements
		View.OnTouchListener {
	private ArrayList<String> imageUrls;
	private int position;

	private GalleryFlow gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		imageUrls = getIntent().getStringArrayListExtra(
				"datakey");
		// -1 when the extra is absent; the value is still passed unchanged to the adapter and to
		// setSelection.
		position = getIntent().getIntExtra("positionkey", -1);

		// Hides the status bar for this window before the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.fragment_mine_wonderful_imageview_play);
		initGallery();
	}

	private void initGallery() {
		gallery = (GalleryFlow) findViewById(R.id.gallery);

		// Reads index 0 of the Gallery styleable, with 0 as the default when the attribute is
		// unset.
		TypedArray array = obtainStyledAttributes(R.styleable.Gallery);
		ImageGalleryAdapter adapter = new ImageGalleryAdapter(this, imageUrls,
				position);
		adapter.setPosition(array.getResourceId(
				0, 0));
		gallery.setAdapter(adapter);
		gallery.setSelection(position);

		gallery.setOnItemClickListener(new WonderfulImageItemClickListener(
				this));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.v("onTouch", "event.getAction()" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.finish();
		}
		// Returns true for every event, so the event is consumed and the view does not handle it
		// further.
		return true;
	}
}
