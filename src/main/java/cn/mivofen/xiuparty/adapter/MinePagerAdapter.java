package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.z;

import cn.mivofen.xiuparty.home.GiftGridFragment;
import cn.mivofen.xiuparty.home.GiftListFragment;

/**
 * Two fixed pages, both built for the same user id.
 */
public class MinePagerAdapter extends z {
	private String userId;

	public MinePagerAdapter(p fm, String userId) {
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
			fragment = new GiftListFragment(userId);
			break;
		case 1:
			fragment = new GiftGridFragment(userId);
			break;
		default:
			break;
		}
		return fragment;
	}
}
