/*
 * Handles the result of a resend request in step two. A result whose label is null, the text
 * "null" in any letter case, or empty counts as failure and posts kind 0; otherwise it replaces
 * the activity's smsResult, hides loading and restarts the countdown.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;

class FindPwd2SmsCallback implements ObjectListener {

	final FindPwd2Activity activity;

	FindPwd2SmsCallback(FindPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object obj) {
		LabeledValue result = (LabeledValue) obj;

		if (result.getLabel() == null 
				|| result.getLabel().equalsIgnoreCase("null")
				|| "".equalsIgnoreCase(result.getLabel())) {
			activity.handler.sendEmptyMessage(0);
			return;
		}
		// Replacing smsResult means the next verification sends the new label.
		activity.smsResult = result;
		activity.hideLoading();
		activity.startCountdown();
	}

	@Override
	public void reject(Object obj) {
		// The rejection object is not used; the same failure toast appears as for an empty label.
		activity.handler.sendEmptyMessage(0);
	}
}
