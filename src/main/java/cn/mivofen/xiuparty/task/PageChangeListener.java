/*
 * Keeps a row of page indicators in step with a ViewPager. Each indicator view's id equals its
 * page index, and totalCount tells the last page apart from the others.
 */
package cn.mivofen.xiuparty.task;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final LinearLayout layout;
	final PopupManager poster;
	/**
	 * Number of pages, used to find the last index, totalCount - 1.
	 */
	private final int totalCount;

	PageChangeListener(PopupManager paramPopupManager,
			LinearLayout paramLinearLayout, int paramInt) {
		poster = paramPopupManager;
		layout = paramLinearLayout;
		totalCount = paramInt;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	// Page selected: enable its indicator and disable the neighbouring ones
	@Override
	public void onPageSelected(int paramInt) {
		((ImageView) layout.findViewById(paramInt)).setEnabled(true);
		// With four pages, selecting 0 disables indicator 1, selecting 3 disables 2, and selecting
		// 2 disables both 1 and 3.
		if (paramInt == 0) {
			((ImageView) layout.findViewById(paramInt + 1)).setEnabled(false);
		} else if (paramInt + 1 == totalCount) {
			((ImageView) layout.findViewById(paramInt - 1))
					.setEnabled(false);
		} else {
			((ImageView) layout.findViewById(paramInt + 1)).setEnabled(false);
			((ImageView) layout.findViewById(paramInt - 1)).setEnabled(false);
		}
	}
}
