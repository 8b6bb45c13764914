/*
 * Listener handed to LiveActivity.launch by RankListFragment. Its accept hides the loading overlay
 * shown before the launch, and reject does nothing.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.callback.ObjectListener;

class RankLiveCallback implements ObjectListener {
	
	final RankListFragment rankFragment;
	
	RankLiveCallback(final RankListFragment f) {
		rankFragment=f;
	}
	
	@Override
	public void accept(final Object obj) {
		rankFragment.hideLoading();
	}
	
	@Override
	public void reject(final Object obj) {
		
	}
}
