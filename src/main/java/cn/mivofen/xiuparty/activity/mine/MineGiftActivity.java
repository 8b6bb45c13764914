/*
 * Shows a user's gifts in a two-page pager backed by MinePagerAdapter. A button next to it
 * switches pages and swaps its own icon. The target user comes from the intent when visitortype is
 * 2 and is otherwise the current user. listMode records the shown page: true goes with page 0 and
 * the list icon, false with page 1 and the grid icon. Both the button and a fling on the pager
 * flip the flag, icon and page together.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.MinePagerAdapter;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.widget.WonderfulViewPager;

/**
 * 
 * @description：我的礼物赠送、收到总页面
 */
@SuppressLint("NewApi")
public class MineGiftActivity extends FragmentActivity implements OnGestureListener, OnClickListener, OnTouchListener{
	private WonderfulViewPager giftPager;
	private ImageView listButton;	//切换视图（列表和网格）按钮
	private ImageView exitButton;		//退出按钮
	/**
	 * True means page 0 is shown; the button reads this flag to choose which page to switch to.
	 */
	private boolean listMode = true;	//切换视图（列表和网格）boolean表示值
	/**
	 * Receives the pager's touch events from onTouch; this activity is its listener.
	 */
	private GestureDetectorCompat gestureDetector;	//手势监听器
	
	private int visitorType;
	private String targetUserId;
	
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
		// -1 is the default when the extra is missing. Any value other than 2 shows the current
		// user's own gifts.
		visitorType = this.getIntent().getIntExtra("visitortype", -1);
		if(visitorType == 2)
			targetUserId = this.getIntent().getStringExtra("targetuserid");
		else
			targetUserId = AppState.currentUser.getUserId();
		this.setContentView(R.layout.fragment_mine_gift);
		gestureDetector = new GestureDetectorCompat(this, this);
		initViews();
		listMode = true;
	}
	
	private void initViews() {
		giftPager = (WonderfulViewPager) findViewById(R.id.giftviewpager);
		listButton = (ImageView) findViewById(R.id.btn_gift_sel);
		exitButton = (ImageView) findViewById(R.id.btn_gift_exit);
		
		listButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		giftPager.setOnTouchListener(this);
		// The target user chosen in onCreate is handed to the adapter.
		giftPager.setAdapter(new MinePagerAdapter(this.getSupportFragmentManager(), targetUserId));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int curritem= giftPager.getCurrentItem();
		
		// A fling in any direction toggles: page 0 moves to page 1 with the grid icon, and page 1
		// moves back to page 0 with the list icon.
		if(curritem == 0){	//切换按钮图标显示
			giftPager.setCurrentItem(1, true);
			listButton.setImageResource(R.drawable.btn_gift_grid);
			listMode = false;
		}else if(curritem == 1){
			giftPager.setCurrentItem(0, true);
			listButton.setImageResource(R.drawable.btn_gift_list);
			listMode = true;
		}
		
		// Returning false leaves the touch unconsumed, so the pager's own swipe handling also
		// runs.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gift_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); // 右切换
			break;
		case R.id.btn_gift_sel:
			// The button decides from listMode rather than the pager's current item. True moves to
			// page 1 and shows the grid icon; false moves back to page 0 and shows the list icon.
			if(listMode){
				listButton.setImageResource(R.drawable.btn_gift_grid);
				listMode = false;
				giftPager.setCurrentItem(1, true);
			}else{
				listButton.setImageResource(R.drawable.btn_gift_list);
				listMode = true;
				giftPager.setCurrentItem(0, true);
			}
			
			break;
			

		default:
			break;
		}
	}

	
	
}
