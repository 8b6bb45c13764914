/*
 * Relays the chosen time slot to the recharge screen's handler as code 3, or an error as code 1.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class VipRechargeResultCallback implements ObjectListener {
	
	final MineVipRechargeActivity activity;

	VipRechargeResultCallback(MineVipRechargeActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
		// A null result is dropped with no message, so neither a slot nor an error reaches the
		// handler.
		if (paramObject == null) {
			return;
		}
		Message localMessage = new Message();
		localMessage.what = 3;
		localMessage.obj = paramObject;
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
