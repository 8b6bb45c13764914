/*
 * Handles a click on a saloon top item's avatar by passing a two-element array, TYPE_TOP and the
 * sender's getCover() value, to the owning SaloonTopCacheAdapter's callback.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.UserInfo;

class ContentClickListener implements View.OnClickListener {

	final SaloonTopCacheAdapter adapter;
	private final UserInfo user;

	ContentClickListener(SaloonTopCacheAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Object[] item = {SaloonTopCacheAdapter.TYPE_TOP, user.getCover()};
		adapter.callback.accept(item);
	}
}
