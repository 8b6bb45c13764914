/*
 * Receives the avatar upload outcome. Success posts message 1004 so the handler marks the avatar
 * uploaded and hides its indicator; failure shows a toast with the error appended.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.callback.ObjectListener;

class CompleteInfoAvatarUploadCallback implements ObjectListener {
	final CompleteInfoAvatarCaptureCallback parent;

	CompleteInfoAvatarUploadCallback(CompleteInfoAvatarCaptureCallback pc) {
		this.parent = pc;
	}

	@Override
	public void accept(Object obj) {
		
		this.parent.activity.handler.sendEmptyMessage(1004);
	}

	@Override
	public void reject(Object obj) {
		
		this.parent.activity.showToast("头像提交失败" + obj);
	}
}
