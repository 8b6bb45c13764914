/*
 * Listener handed to LiveActivity.launch from the attention list. Its accept hides the loading
 * overlay that the fragment showed before the launch, and reject does nothing.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.callback.ObjectListener;

class AttentionLiveCallback implements ObjectListener {
	
	final AttentionListFragment attentionFragment;
	
	AttentionLiveCallback(final AttentionListFragment f) {
		attentionFragment=f;
	}
	
	@Override
	public void accept(final Object obj) {
		attentionFragment.hideLoading();
	}
	
	@Override
	public void reject(final Object obj) {
		
	}
}
