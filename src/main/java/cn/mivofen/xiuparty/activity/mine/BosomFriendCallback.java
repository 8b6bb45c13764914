/*
 * Turns the outcome of a friend-list load into a message for the friend screen's handler. A result
 * goes with code 2, while a null result or a rejection sends code 1.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

/**
 * 零距离好友回调
 *
 */
class BosomFriendCallback implements ObjectListener {
	
	final MineBosomFriendActivity activity;
	
	BosomFriendCallback(MineBosomFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object market) {
		Message localMessage = new Message();
		// A null result is handled like a failure; in BosomFriendHandler, code 1 shows the empty
		// view.
		if (market != null) {
			localMessage.what = 2;
			localMessage.obj = market;
		} else {
			localMessage.what = 1;
		}
		activity.handler.sendMessage(localMessage);
	}
	
	@Override
	public void reject(Object paramObject) {
		Message localMessage = new Message();
		localMessage.what = 1;
		activity.handler.sendMessage(localMessage);
	}
	
}
