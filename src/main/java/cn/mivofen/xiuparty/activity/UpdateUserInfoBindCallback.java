/*
 * Reports the binding reply to UpdateUserInfoHandler. Success posts 1007 with the reply, where
 * Integer 0 means bound and calls onPhoneBound; failure posts 1006, which only hides the loading
 * state.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class UpdateUserInfoBindCallback implements ObjectListener {
	final UpdateUserInfoActivity activity;

	UpdateUserInfoBindCallback(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void accept(Object obj) {
		
		Message message = new Message();
		message.what = 1007;
		message.obj = obj;
		this.activity.messageHandler.sendMessage(message);
	}

	@Override
	public void reject(Object obj) {
		
		Message message = new Message();
		message.what = 1006;
		message.obj = obj;
		this.activity.messageHandler.sendMessage(message);
	}
}
