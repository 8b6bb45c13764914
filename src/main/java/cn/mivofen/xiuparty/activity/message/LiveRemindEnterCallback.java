package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.callback.ObjectListener;

/**
 * Ends the loading overlay once LiveActivity has entered the room or failed to.
 */
class LiveRemindEnterCallback implements ObjectListener {
	final LiveRemindActivity activity;

	LiveRemindEnterCallback(LiveRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object data) {
		activity.hideLoading();
	}

	@Override
	public void reject(Object data) {
		activity.hideLoading();
	}
}
