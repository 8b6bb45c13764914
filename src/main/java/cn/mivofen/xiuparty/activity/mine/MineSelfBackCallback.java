/*
 * Relays the outcome of a feedback submission to the feedback screen's handler.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineSelfBackCallback implements ObjectListener {
	
	final MineSelfBackActivity activity;

	MineSelfBackCallback(MineSelfBackActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
		// The result must be an Integer, and its value becomes the message code, such as 0 for
		// success or 1 for failure in FeedbackHandler.
		activity.handler.sendEmptyMessage(((Integer) paramObject).intValue());
	}

	@Override
	public void reject(Object paramObject) {
		Message localMessage = new Message();
		// A rejection always uses code 2 with its object attached; FeedbackHandler shows that
		// object as toast text.
		localMessage.what = 2;
		localMessage.obj = paramObject;
		activity.handler.sendMessage(localMessage);
	}
	
}
