/*
 * Handles the room creation reply: the RoomInfo is stored on the activity, and its code then picks
 * the outcome.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;

class CompleteInfoRoomCreateCallback implements ObjectListener {
	final CompleteInfoActivity activity;

	CompleteInfoRoomCreateCallback(CompleteInfoActivity ca) {
		this.activity = ca;
	}

	@Override
	public void accept(Object obj) {
		
		this.activity.roomInfo = ((RoomInfo) obj);
		
		// Codes 10 and 11 toast that the profile is incomplete. Code 0 posts message 100 so the
		// handler opens the main page, and any other code does nothing more.
		switch (this.activity.roomInfo.getCode()) {
		case 10: case 11:
			this.activity.showToast("资料不完整");
			break;
		case 0:
			this.activity.handler.sendEmptyMessage(100);
		}
	}

	@Override
	public void reject(Object obj) {
		
		this.activity.showToast("创建房间失败   " + obj);
	}
}
