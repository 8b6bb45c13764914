/*
 * Bridges ItemFetchTask results into step one: success is posted to the activity's handler as kind
 * 1, and failure becomes text passed to showError, which posts kind 0.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;

class FindPwd1SmsCallback implements ObjectListener {
	final FindPwd1Activity activity;

	FindPwd1SmsCallback(FindPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object obj) {
		// The cast assumes accept always receives a LabeledValue; any other type throws
		// ClassCastException here.
		LabeledValue result = (LabeledValue) obj;
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.messageHandler.sendMessage(msg);
	}

	@Override
	public void reject(Object obj) {
		activity.showError("" + obj);
	}
}
