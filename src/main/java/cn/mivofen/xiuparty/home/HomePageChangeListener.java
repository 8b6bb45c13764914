/*
 * Forwards ViewPager page selection to IndexRoomFragment.selectTab with the selected page index.
 * The scroll-progress and scroll-state callbacks are empty, so only a completed selection reaches
 * the fragment.
 */
package cn.mivofen.xiuparty.home;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final IndexRoomFragment homeFragment;
	
	HomePageChangeListener(final IndexRoomFragment f) {
		homeFragment=f;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int selectedIndex) {
		homeFragment.selectTab(selectedIndex);
	}
}
