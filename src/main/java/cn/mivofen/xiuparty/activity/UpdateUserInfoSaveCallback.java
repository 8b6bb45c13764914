/*
 * Reports a save reply to UpdateUserInfoHandler. Success posts 1005, where Integer 0 marks the
 * account bound, 1 is failure and any other value means already bound; failure posts 1006, which
 * just hides loading.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class UpdateUserInfoSaveCallback implements ObjectListener {
	final UpdateUserInfoActivity activity;

	UpdateUserInfoSaveCallback(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void accept(Object obj) {
		
		Message message = new Message();
		message.obj = obj;
		message.what = 1005;
		this.activity.messageHandler.sendMessage(message);
	}

	@Override
	public void reject(Object obj) {
		
		Message message = new Message();
		message.obj = obj;
		message.what = 1006;
		this.activity.messageHandler.sendMessage(message);
	}
}
