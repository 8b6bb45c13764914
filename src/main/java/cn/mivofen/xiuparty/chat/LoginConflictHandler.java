/*
 * Handler that answers any message by showing the disconnect dialog with a prompt saying the
 * account logged in on another device. It first sets loggedInElsewhere, which then stops
 * DisconnectHandler from covering this prompt. If the dialog is already on top, neither step
 * happens.
 */
package cn.mivofen.xiuparty.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mivofen.xiuparty.activity.DisconnectDialogActivity;
import cn.mivofen.xiuparty.util.CommonUtils;

class LoginConflictHandler extends Handler {
	final AbsBaseMainFragmentActivity activity;

	LoginConflictHandler(AbsBaseMainFragmentActivity baseActivity, Looper looper) {
		super(looper);
		activity = baseActivity;
	}

	public void handleMessage(Message msg) {
		if (!CommonUtils.isTopActivity(activity.getApplicationContext(),
				DisconnectDialogActivity.class)) {
			activity.loggedInElsewhere = true;
			DisconnectDialogActivity.show(activity.getApplicationContext(),
					"你的帐号在其他设备上登录.\n请重新登录!");
		}
	}
}
