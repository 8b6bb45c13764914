package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;

import cn.mivofen.xiuparty.home.FriendListFragment;
import cn.mivofen.xiuparty.home.FriendListFragment2;

/**
 * Two pages for one user id; each call builds a new fragment.
 */
public class ProfilePagerAdapter extends android.support.v4.app.z {

	private String 			userId 		= null;

	public ProfilePagerAdapter(android.support.v4.app.p fm, String userId) {
		super(fm);
		this.userId = userId;
	}

	@Override
	public int b() {
		return 2;
	}

	@Override
	public Fragment a(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new FriendListFragment(userId);
			break;

		case 1:
			fragment = new FriendListFragment2(userId);
			break;

		// Positions other than 0 and 1 return null.
		default:
			break;
		}
		
		return fragment;
	}

}
