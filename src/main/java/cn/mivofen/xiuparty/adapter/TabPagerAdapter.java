/*
 * Pages through a fixed list of BaseFragment instances by position, so the page count is the list
 * size; FragmentStatePagerAdapter may destroy pages that are off screen and saves their state.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.mivofen.xiuparty.home.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
	private Context context = null;
	private List<BaseFragment> fragments = null;
	
	public TabPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance rather than creating a new one.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
