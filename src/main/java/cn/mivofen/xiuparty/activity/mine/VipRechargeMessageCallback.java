/*
 * Relays the VIP item list load to the recharge screen's handler. A list goes with code 2, and
 * anything else goes with code 1 and an error object.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class VipRechargeMessageCallback implements ObjectListener {
	
	final MineVipRechargeActivity activity;

	VipRechargeMessageCallback(MineVipRechargeActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
		Message localMessage = new Message();
		// A null result becomes code 1, so it takes the same path as a failure.
		if (paramObject != null) {
			localMessage.obj = paramObject;
			localMessage.what = 2;
		} else {
			localMessage.what = 1;
			localMessage.obj = "";
		}
		activity.handler.sendMessage(localMessage);
	}

	@Override
	public void reject(Object paramObject) {
		Message localMessage = new Message();
		// VipRechargeHandler casts a code 1 object to String, so a rejection must pass a String or
		// null.
		localMessage.obj = paramObject;
		localMessage.what = 1;
		activity.handler.sendMessage(localMessage);
	}
	
}
