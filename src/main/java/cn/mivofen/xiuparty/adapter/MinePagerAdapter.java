/*
 * Pager with two fixed pages for one user id: position 0 builds a GiftListFragment and position 1
 * builds a GiftGridFragment, and each fragment receives the id.
 */
package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.mivofen.xiuparty.home.GiftGridFragment;
import cn.mivofen.xiuparty.home.GiftListFragment;

public class MinePagerAdapter extends FragmentStatePagerAdapter {
	private String userId;

	public MinePagerAdapter(FragmentManager fm, String userId) {
		super(fm);
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new GiftListFragment(userId);
			break;
		case 1:
			fragment = new GiftGridFragment(userId);
			break;
		// Any other position yields null; getCount limits the pager to positions 0 and 1.
		default:
			break;
		}
		return fragment;
	}
}
