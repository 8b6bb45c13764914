/*
 * Bridges the SMS request to the UI. A reply is posted as message 1 carrying the LabeledValue for
 * Register1Handler, and a failure is passed as text to sendResultMessage.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;

class Register1SmsCallback implements ObjectListener {
	final Register1Activity activity;

	Register1SmsCallback(Register1Activity ra) {
		this.activity = ra;
	}

	@Override
	public void accept(Object obj) {

		LabeledValue value = (LabeledValue) obj;

		Message message = new Message();
		message.what = 1;
		message.obj = value;
		this.activity.handler.sendMessage(message);
	}

	@Override
	public void reject(Object obj) {
		this.activity.sendResultMessage("" + obj);
	}
}
