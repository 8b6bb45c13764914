/*
 * Runs one Alipay payment with PayTask and sends the raw result string to the recharge activity's
 * handler as a Message.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付的Runnable
 */
class AlipayPayRunnable implements Runnable {
	
	final MineVipRechargeActivity activity;

	private final String payload;

	AlipayPayRunnable(MineVipRechargeActivity activity2, String payload) {
		this.activity = activity2;
		this.payload = payload;
	}

	@Override
	public void run() {
		String rawResult = new PayTask(this.activity).pay(payload);
		Message message = new Message();
		// The message code is read from the activity's defaultCount field, so it must match the
		// handler case that parses Alipay results.
		message.what = this.activity.defaultCount;
		message.obj = rawResult;
		this.activity.handler.sendMessage(message);
	}
	
}
