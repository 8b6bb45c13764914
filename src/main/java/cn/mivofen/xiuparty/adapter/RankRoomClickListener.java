/*
 * Handles a ranking live-button click by writing TYPE_LIVE and the entry's room into
 * RankListAdapter3's shared callbackArgs array, then passing that array to the adapter's listener.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.RoomMessage;

class RankRoomClickListener implements View.OnClickListener {

	final RankListAdapter3 adapter;
	private final RoomMessage user;

	RankRoomClickListener(RankListAdapter3 adapter, RoomMessage msg) {
		this.adapter = adapter;
		user = msg;
	}

	@Override
	public void onClick(View v) {
		adapter.callbackArgs[0] = RankListAdapter3.TYPE_LIVE;
		adapter.callbackArgs[1] = user.getRoom();
		adapter.listener.accept(adapter.callbackArgs);
	}
}
