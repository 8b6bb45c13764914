/*
 * Pager adapter over a fixed, caller-supplied list of fragments: the page count is the list size
 * and page n is the fragment at index n.
 */
package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	private List<Fragment> fragments = null;
	
	public FragmentListPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
}
