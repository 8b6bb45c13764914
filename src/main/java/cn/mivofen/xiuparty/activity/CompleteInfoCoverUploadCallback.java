/*
 * Receives the cover upload outcome. Success posts message 1002, which sets coverUploaded and
 * hides the indicator; failure toasts the error.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.callback.ObjectListener;

class CompleteInfoCoverUploadCallback implements ObjectListener {
	final CompleteInfoCoverCaptureCallback parent;

	CompleteInfoCoverUploadCallback(CompleteInfoCoverCaptureCallback pc) {
		this.parent = pc;
	}

	@Override
	public void accept(Object obj) {
		
		this.parent.activity.handler.sendEmptyMessage(1002);
	}

	@Override
	public void reject(Object obj) {
		
		this.parent.activity.showToast("房间封面提交失败   " + obj);
	}
}
