/*
 * Handles a tap in the friend list. The payload is an Object array with an Integer code in slot 0
 * and a target in slot 1.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;

class BosomFriendLiveCallback implements ObjectListener {
	
	final MineBosomFriendActivity activity;

	BosomFriendLiveCallback(MineBosomFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object paramObject) {
		// Code 1 carries a RoomInfo: room entry is tracked first, then LiveActivity is launched
		// with -1 and null as its extra arguments.
		if (((Integer) ((Object[]) paramObject)[0]).intValue() == 1) {
			Analytics.trackEnterRoom(activity, "");
			LiveActivity.launch(activity.context, (RoomInfo) ((Object[]) paramObject)[1], -1, null);
		} else if (((Integer) ((Object[]) paramObject)[0]).intValue() == 2) {
			// Code 2 carries a user id String, which opens MineSelfActivity in mode 2. Any other
			// code does nothing.
			MineSelfActivity.launch(activity.context, 2, (String) ((Object[]) paramObject)[1]);
		}
	}

	/**
	 * Rejections are ignored.
	 */
	@Override
	public void reject(Object paramObject) {
	}
	
}
