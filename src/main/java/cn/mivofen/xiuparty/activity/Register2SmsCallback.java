package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

/**
 * accept posts MSG_VERIFY_RESULT and has to pass an Integer, because the handler unboxes it.
 * reject posts MSG_TOAST with the error.
 */
class Register2SmsCallback implements ObjectListener {
	final Register2Activity activity;

	Register2SmsCallback(Register2Activity ra) {
		this.activity = ra;
	}

	@Override
	public void accept(Object obj) {
		
		Message message = new Message();
		message.what = Register2Activity.MSG_VERIFY_RESULT;
		message.obj = obj;
		this.activity.handler.sendMessage(message);
	}

	@Override
	public void reject(Object obj) {
		
		Message message = new Message();
		message.what = Register2Activity.MSG_TOAST;
		message.obj = obj;
		this.activity.handler.sendMessage(message);
	}
}
