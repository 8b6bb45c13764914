/*
 * Two-page screen built on ChatPagerAdapter. It opens either for a room id or, when none is given,
 * for a target user id that falls back to the current user. Slipping is disabled on the pager, and
 * onTouch feeds a GestureDetectorCompat whose onScroll moves between page 0 and page 1. Edit mode
 * shows or hides the delete bar, tells the adapter through setMuted, and turns on only once
 * adapter.isReady returns true. Opening sends live-status 107 and the exit button sends 108.
 * Activity results are passed to the adapter's first fragment.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.ChatPagerAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.callback.ValueListener;
import cn.mivofen.xiuparty.widget.WonderfulViewPager;

/**
 * 精彩
 * 
 */
public class MineWonderfulActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
	private WonderfulViewPager viewPager;
	private GestureDetectorCompat gestureDetector;

	private ImageView exitButton;
	private TextView delAllButton;
	Button delNumButton;
	LinearLayout delSelLayout;
	TextView editButton;

	private int screenWidth = -1;
	boolean editMode = false;
	String targetUserId = "";
	private String roomId = ""; // 房间ID

	/**
	 * Static, so the field outlives any one instance; each initViews replaces it with a callback
	 * bound to the newest activity.
	 */
	private static ValueListener wonderfulListener;

	ChatPagerAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPause(this);
		Analytics.startPage("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onSessionStart(this);
		Analytics.endPage("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		roomId = this.getIntent().getStringExtra("roomid");

		// A room id takes precedence: when one is present, targetUserId stays empty and the
		// adapter receives both values.
		if (roomId == null) {
			targetUserId = this.getIntent().getStringExtra(
					"targetuserid");
			if (targetUserId == null) {
				// 根据uid加载自己
				targetUserId = AppState.currentUser.getUserId();
			}
		}

		setContentView(R.layout.fragment_mine_wonderful);

		// Must exist before initViews sets onTouch, which forwards each pager touch to this
		// detector.
		gestureDetector = new GestureDetectorCompat(this, this);
		initViews();
		editMode = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded only to fragment 0, so page 1 never receives them.
		adapter.getFragment(0).onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		viewPager = (WonderfulViewPager) findViewById(R.id.wonderfulviewpager);
		delSelLayout = (LinearLayout) findViewById(R.id.wonderful_del_sel);
		exitButton = (ImageView) findViewById(R.id.wonderful_image_exit);
		editButton = (TextView) findViewById(R.id.wonderful_edit);
		delAllButton = (TextView) findViewById(R.id.wonderful_del_all);
		delNumButton = (Button) findViewById(R.id.wonderful_del_num);

		editButton.setVisibility(View.GONE);
		delAllButton.setOnClickListener(this);
		delNumButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		delAllButton.setText("");
		delNumButton.setBackgroundResource(R.drawable.wonderful_image_icon_delete);// 设置删除按钮背景

		wonderfulListener = new WonderfulCallback(this);
		// Slipping is turned off on the pager, and onScroll below drives the page changes instead.
		viewPager.setEnableSlip(false);
		adapter = new ChatPagerAdapter(this.getSupportFragmentManager(), wonderfulListener,
				targetUserId, roomId);
		viewPager.setAdapter(adapter);
		viewPager.setOnTouchListener(this);

		Intent intent = new Intent("broadcast_action_live_status");
		intent.putExtra("broadcast_live_status",
				107);
		this.sendBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.wonderful_image_exit:
			intent = new Intent("broadcast_action_live_status");
			intent.putExtra("broadcast_live_status",
					108);
			this.sendBroadcast(intent);

			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.wonderful_edit:
			if (editMode) {
				editButton.setText("");
				delSelLayout.setVisibility(View.GONE);
				editMode = false;

				// The adapter is told the new mode right after the flag changes, so the two stay
				// in agreement.
				adapter.setMuted(editMode);
			} else {

				// 确保已经获取了数据
				if (adapter.isReady()) {
					editButton.setText("");
					delSelLayout.setVisibility(View.VISIBLE);

					editMode = true;

					adapter.setMuted(editMode);
				}
			}
			break;
		case R.id.wonderful_del_all:
			if (delAllButton.getText().equals("")) {
				adapter.setAutoScroll(true);
				delAllButton.setText("");
			} else {
				adapter.setAutoScroll(false);
				delAllButton.setText("");
			}
			break;
		case R.id.wonderful_del_num:
			adapter.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onDown(android.view.MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(android.view.MotionEvent event1,
			android.view.MotionEvent event2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(android.view.MotionEvent event) {
	}

	@Override
	public boolean onScroll(android.view.MotionEvent motionEvent1,
			android.view.MotionEvent motionEvent2, float distanceX,
			float distanceY) {
		// Unless initScreenWidth has run, screenWidth is -1, and -1 / 100 is 0 in integer
		// division, so any positive distanceX counts. Example: on page 0 a leftward drag of 5 px
		// moves to page 1, and on page 1 the same drag returns to page 0. A zero or negative
		// distance snaps back to the current page.
		int arrayIndex = viewPager.getCurrentItem();
		if (distanceX > screenWidth / 100) {
			if (arrayIndex == 0) {
				viewPager.setCurrentItem(1, true);
			} else if (arrayIndex == 1) {
				viewPager.setCurrentItem(0, true);
			}
		} else {
			viewPager.setCurrentItem(arrayIndex, true);
		}
		return false;
	}

	@Override
	public void onShowPress(android.view.MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(android.view.MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(View v, android.view.MotionEvent event) {
		// Every listener method here returns false, so the detector normally reports false and the
		// pager still processes the touch.
		return gestureDetector.onTouchEvent(event);
	}

	@SuppressWarnings("unused")
	private void initScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
}
