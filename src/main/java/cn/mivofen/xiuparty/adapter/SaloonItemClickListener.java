/*
 * Handles an avatar click in SaloonTopPagerAdapter by sending a new two-element array, TYPE_TOP
 * and the sender's getCover() value, to that adapter's callback.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.UserInfo;

class SaloonItemClickListener implements View.OnClickListener {

	final SaloonTopPagerAdapter adapter;
	private final UserInfo user;

	SaloonItemClickListener(SaloonTopPagerAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Object[] item = {SaloonTopPagerAdapter.TYPE_TOP, user.getCover()};
		adapter.callback.accept(item);
	}
}
