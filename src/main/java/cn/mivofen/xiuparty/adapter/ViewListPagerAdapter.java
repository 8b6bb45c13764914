/*
 * Pager adapter over a fixed list of prebuilt views: each page is the view at its index, added to
 * the container on instantiate and removed on destroy, and the view itself is the page key.
 */
package cn.mivofen.xiuparty.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

	private List<View> views = null;

	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Returning the view lets isViewFromObject match pages by identity.
		return views.get(position);
	}

}
