/*
 * Relays a load result to the user page's handler. A result goes with code 2 and a null result
 * sends code 1.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineSelfResultCallback implements ObjectListener {
	
	final MineSelfActivity activity;
	
	MineSelfResultCallback(MineSelfActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
		Message localMessage = new Message();
		if (paramObject != null) {
			localMessage.what = 2;
			localMessage.obj = paramObject;
		} else {
			localMessage.what = 1;
		}
		activity.handler.sendMessage(localMessage);
	}

	/**
	 * Failures send nothing, so the page gets no message for them.
	 */
	@Override
	public void reject(Object paramObject) {
	}
	
}
