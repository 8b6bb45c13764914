/*
 * PagerAdapter over a fixed list of page Views. instantiateItem adds a page to the ViewPager and
 * returns the View itself, which lets isViewFromObject compare by identity, and destroyItem
 * removes that page again. No state is saved or restored.
 */
package cn.mivofen.xiuparty.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

	private List<View> pages = null;
	private Activity activity;

	public ViewPagerAdapter(List<View> list, Activity act) {
		this.pages = list;
		this.activity = act;
	}

	/**
	 * 从 ViewPager 中移除指定位置的页面
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// A null list means zero pages.
		return pages != null ? pages.size() : 0;
	}

	/**
	 * 将指定位置的页面加入 ViewPager，并作为返回值返回
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		// Returning the page View makes it the key object the pager later passes to
		// isViewFromObject and destroyItem.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
