/*
 * Handles the reply to the SMS code request. A reply with a non-empty label becomes the activity's
 * smsInfo and starts the countdown. Otherwise, and on failure, message 0 is posted, which toasts
 * and hides loading.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;

class Register2VerifyCallback implements ObjectListener {
	final Register2Activity activity;

	Register2VerifyCallback(Register2Activity ra) {
		this.activity = ra;
	}

	@Override
	public void accept(Object obj) {
		
		LabeledValue info = (LabeledValue) obj;
		// A null label and an empty label both count as a failed request.
		if ((info.getLabel() != null) && (!"".equalsIgnoreCase(info.getLabel()))) {
			
			this.activity.smsInfo = info;
			this.activity.startCountdown();
		} else {
			
			this.activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void reject(Object obj) {
		Message message = new Message();
		message.what = 0;
		message.obj = obj;
		this.activity.handler.sendMessage(message);
	}
}
