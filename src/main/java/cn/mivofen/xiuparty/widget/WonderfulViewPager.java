/*
 * Gates touch handling on one flag: while it is false, the pager neither intercepts nor consumes
 * touches and leaves them to its children or parent.
 */
package cn.mivofen.xiuparty.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off. setCurrentItem still changes pages.
 */
public class WonderfulViewPager extends ViewPager {

	private boolean enableSlip = true;

	public WonderfulViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableSlip(boolean enableSlip) {
		this.enableSlip = enableSlip;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With the flag false, && skips the superclass, so no drag begins.
		return enableSlip && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return enableSlip && super.onTouchEvent(event);
	}
}
