package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.chat.ConnectCallback;

/**
 * The room's reconnect: once logged in again the room is entered again; any result reported
 * instead is a failure, which closes the room (1002).
 */
class RoomReconnectCallback implements ConnectCallback {
	final LiveActivity liveActivity;

	RoomReconnectCallback(LiveActivity activity) {
		liveActivity = activity;
	}

	@Override
	public void onConnected2() {
		liveActivity.reenterRoom();
	}

	@Override
	public void onResult(boolean status, Object object) {
		liveActivity.handler.sendEmptyMessage(1002);
	}
}
