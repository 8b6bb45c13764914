/*
 * Hands order info from the recharge task to the recharge screen's handler as code 4.
 * VipRechargeHandler casts it to TextValue before starting payment. Failures send nothing.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class VipRechargePayCallback implements ObjectListener {
	
	final MineVipRechargeActivity activity;

	VipRechargePayCallback(MineVipRechargeActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
		Message localMessage = new Message();
		localMessage.what = 4;
		localMessage.obj = paramObject;
		activity.handler.sendMessage(localMessage);
	}

	@Override
	public void reject(Object paramObject) {
	}
	
}
