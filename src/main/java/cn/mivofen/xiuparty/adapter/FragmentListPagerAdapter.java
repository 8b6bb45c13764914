package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Serves fragments straight from the given list by index; the count follows the list size.
 */
public class FragmentListPagerAdapter extends android.support.v4.app.x {
	
	private List<Fragment> fragments = null;
	
	public FragmentListPagerAdapter(android.support.v4.app.p fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment a(int position) {
		return fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}
	
}
