/*
 * Relays a status change to the user page's handler with one of four message codes. The code is
 * chosen from the type and status given at construction, and the result object is attached.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineSelfStatusCallback implements ObjectListener {
	
	final MineSelfActivity activity;
	
	private final int type;
	private final int status;
	
	MineSelfStatusCallback(MineSelfActivity activity2, int type, int status) {
		this.activity = activity2;
		this.type = type;
		this.status = status;
	}

	@Override
	public void accept(Object paramObject) {
		Message localMessage = new Message();
		// Type 0 maps to 5 or 6 and any other type to 7 or 8. Status 1 picks the first of each
		// pair, so type 2 with status 0 gives 8.
		if (type == 0) {
			if (status == 1) {
				localMessage.what = 5;
			} else {
				localMessage.what = 6;
			}
		} else {
			if (status == 1) {
				localMessage.what = 7;
			} else {
				localMessage.what = 8;
			}
		}
		localMessage.obj = paramObject;
		activity.handler.sendMessage(localMessage);
	}

	/**
	 * Failures send no message.
	 */
	@Override
	public void reject(Object paramObject) {
	}
	
}
