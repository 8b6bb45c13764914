package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

/**
 * accept posts 10002 and has to pass an Integer, because the handler unboxes it. reject posts
 * 10001 with the error.
 */
class Register2SmsCallback implements ObjectListener {
	final Register2Activity activity;

	Register2SmsCallback(Register2Activity ra) {
		this.activity = ra;
	}

	@Override
	public void accept(Object obj) {
		
		Message message = new Message();
		message.what = 10002;
		message.obj = obj;
		this.activity.handler.sendMessage(message);
	}

	@Override
	public void reject(Object obj) {
		
		Message message = new Message();
		message.what = 10001;
		message.obj = obj;
		this.activity.handler.sendMessage(message);
	}
}
