/*
 * Two-page state pager for a user's profile: page 0 is a FriendListFragment and page 1 a
 * FriendListFragment2, each created fresh for the userId given to the constructor.
 */
package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;

import cn.mivofen.xiuparty.home.FriendListFragment;
import cn.mivofen.xiuparty.home.FriendListFragment2;

public class ProfilePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private String 			userId 		= null;

	public ProfilePagerAdapter(android.support.v4.app.FragmentManager fm, String userId) {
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
			fragment = new FriendListFragment(userId);
			break;

		case 1:
			fragment = new FriendListFragment2(userId);
			break;

		// Only positions 0 and 1 fall within getCount; any other position reaches this branch and
		// gets null.
		default:
			break;
		}
		
		return fragment;
	}

}
