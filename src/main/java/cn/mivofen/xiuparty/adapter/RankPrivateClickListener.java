/*
 * Handles a ranking row click by writing TYPE_ONLINE and the entry's code into RankListAdapter3's
 * shared callbackArgs array, then passing that array to the adapter's listener.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.RoomMessage;

class RankPrivateClickListener implements View.OnClickListener {

	final RankListAdapter3 adapter;
	private final RoomMessage user;

	RankPrivateClickListener(RankListAdapter3 adapter, RoomMessage msg) {
		this.adapter = adapter;
		user = msg;
	}

	@Override
	public void onClick(View v) {
		adapter.callbackArgs[0] = RankListAdapter3.TYPE_ONLINE;
		adapter.callbackArgs[1] = user.getCode();
		adapter.listener.accept(adapter.callbackArgs);
	}
}
