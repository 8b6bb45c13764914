package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.model.ContentDetail;

import java.util.List;

/**
 * The room's gift list, come on the reader thread, joins the gift grid on the main thread.
 */
class RoomGiftsRunnable implements Runnable {
	final LiveActivity liveActivity;
	private final List<ContentDetail> gifts;

	RoomGiftsRunnable(LiveActivity activity, List<ContentDetail> list) {
		liveActivity = activity;
		gifts = list;
	}

	@Override
	public void run() {
		liveActivity.addRoomGifts(gifts);
	}
}
