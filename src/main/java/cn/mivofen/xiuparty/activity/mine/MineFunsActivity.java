/*
 * Hosts two swipeable pages, fans and follows, backed by a ProfilePagerAdapter for a target user.
 * onCreate takes that user from the intent when visitortype is 2 and otherwise uses the current
 * user. Tapping a tab or flinging on the pager switches the page and restyles both tabs: the
 * selected tab gets larger text, and only its indicator is visible. Touches on the pager go
 * through a GestureDetectorCompat that calls back into this activity's OnGestureListener methods.
 * Of these, only onFling acts.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.ProfilePagerAdapter;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.WonderfulViewPager;

/**
 * 
 * @description：我的粉丝、关注总页面
 */
@SuppressLint("NewApi")
public class MineFunsActivity extends FragmentActivity implements OnGestureListener, OnClickListener, OnTouchListener{
	private WonderfulViewPager viewPager;
	private TextView funsTab, focusTab;	//粉丝、关注tab
	private ImageView funsIndicator, focusIndicator;	//tab指示器
	private ImageView exitButton;	//退出按钮
	
	/**
	 * Receives the pager's touch events from onTouch; this activity is its listener.
	 */
	private GestureDetectorCompat gestureDetector;	//手势监听器

	/**
	 * Captured in pixels from the focus tab before any restyling, so both tabs can be reset to
	 * this base size later.
	 */
	private float textSize = 0;  //勾选tab页面时--保存tab文字大小独立变量
	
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
		// user's own lists.
		visitorType = this.getIntent().getIntExtra("visitortype", -1);
		if(visitorType == 2)
			targetUserId = this.getIntent().getStringExtra("targetuserid");
		else
			targetUserId = AppState.currentUser.getUserId();
		this.setContentView(R.layout.fragment_mine_funs);
		// This activity is both the context and the listener, so the gesture callbacks below
		// receive the pager's touches.
		gestureDetector = new GestureDetectorCompat(this, this);
		
		initViews();
	}
	
	private void initViews() {
		exitButton = (ImageView) findViewById(R.id.btn_funs_exit);
		funsTab = (TextView) findViewById(R.id.btn_funs_sel);
		focusTab = (TextView) findViewById(R.id.btn_focus_sel);
		funsIndicator = (ImageView) findViewById(R.id.iv_funs_sel);
		focusIndicator = (ImageView) findViewById(R.id.iv_focus_sel);
		
		exitButton.setOnClickListener(this);
		funsTab.setOnClickListener(this);   
		focusTab.setOnClickListener(this);
		
		// The fans tab starts selected, matching the pager's first page.
		funsIndicator.setVisibility(View.VISIBLE);
		focusIndicator.setVisibility(View.INVISIBLE);
		
		textSize = focusTab.getTextSize();		//记录tab文字大小
		
		viewPager = (WonderfulViewPager) findViewById(R.id.funsviewpager);
		viewPager.setOnTouchListener(this);
		// The target user chosen in onCreate is handed to the adapter, so it must be set before
		// initViews runs.
		viewPager.setAdapter(new ProfilePagerAdapter(this.getSupportFragmentManager(), targetUserId));
		
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_funs_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); // 右切换
			break;
		case R.id.btn_funs_sel:
			// The selected tab is 10% larger than the stored base. For example, a 36 px base gives
			// 39.6 px. The value is converted to sp because setTextSize(float) takes sp while
			// getTextSize returned pixels.
			funsTab.setTextSize(CommonUtils.pxToSp(this, textSize*1.1f));
			focusTab.setTextSize(CommonUtils.pxToSp(this, textSize));
			funsTab.setTextColor(Color.parseColor(""));
			focusTab.setTextColor(Color.parseColor(""));
			funsIndicator.setVisibility(View.VISIBLE);
			focusIndicator.setVisibility(View.INVISIBLE);
			// The fans tab selects page 0 and the follows tab page 1, both with a smooth scroll.
			viewPager.setCurrentItem(0, true);
			break;  
		case R.id.btn_focus_sel:
			funsTab.setTextSize(CommonUtils.pxToSp(this, textSize));
			focusTab.setTextSize(CommonUtils.pxToSp(this, textSize*1.1f));
			funsTab.setTextColor(Color.parseColor(""));
			focusTab.setTextColor(Color.parseColor(""));
			funsIndicator.setVisibility(View.INVISIBLE);
			focusIndicator.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
				
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Every fling toggles the page whatever its direction or speed: page 0 goes to 1 and page
		// 1 goes to 0. Any other index leaves everything unchanged.
		int curritem= viewPager.getCurrentItem();
		if(curritem == 0){	//切换到关注页
			viewPager.setCurrentItem(1, true);
			// Here the sizes are fixed sp values, 18 for the unselected tab and 20 for the
			// selected one, not derived from textSize as in onClick.
			funsTab.setTextSize(18f);
			focusTab.setTextSize(20f);
			funsTab.setTextColor(Color.parseColor(""));
			focusTab.setTextColor(Color.parseColor(""));
			funsIndicator.setVisibility(View.INVISIBLE);
			focusIndicator.setVisibility(View.VISIBLE);
		}else if(curritem == 1){
			funsTab.setTextSize(20f);
			focusTab.setTextSize(18f);
			funsTab.setTextColor(Color.parseColor(""));
			focusTab.setTextColor(Color.parseColor(""));
			funsIndicator.setVisibility(View.VISIBLE);
			focusIndicator.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(0, true);
		}
		
		// Returning false leaves the touch unconsumed, so the pager still handles the swipe
		// itself.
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
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned, and every callback here returns false, so the pager's
		// own touch handling keeps running.
		return gestureDetector.onTouchEvent(event);
	}
	

	
}
