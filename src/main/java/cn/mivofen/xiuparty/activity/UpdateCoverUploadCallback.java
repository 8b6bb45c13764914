package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.callback.ObjectListener;

/**
 * Result of the room cover upload: accept posts 1002 and reject 1003, which both hide the cover's
 * upload layout.
 */
class UpdateCoverUploadCallback implements ObjectListener {
	final UpdateUserInfoActivity activity;

	UpdateCoverUploadCallback(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void accept(Object obj) {
		this.activity.messageHandler.sendEmptyMessage(1002);
	}

	@Override
	public void reject(Object obj) {
		this.activity.messageHandler.sendEmptyMessage(1003);
	}
}
