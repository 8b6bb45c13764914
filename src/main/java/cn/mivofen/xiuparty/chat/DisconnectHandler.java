/*
 * Handler that answers any message by showing the disconnect dialog with a prompt to log in again.
 * It does nothing when that dialog is already on top or when loggedInElsewhere is set, so the
 * login-conflict prompt from LoginConflictHandler is not replaced.
 */
package cn.mivofen.xiuparty.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mivofen.xiuparty.activity.DisconnectDialogActivity;
import cn.mivofen.xiuparty.util.CommonUtils;

class DisconnectHandler extends Handler {
	final AbsBaseMainFragmentActivity activity;

	DisconnectHandler(AbsBaseMainFragmentActivity baseActivity, Looper looper) {
		super(looper);
		activity = baseActivity;
	}

	public void handleMessage(Message msg) {
		if (!CommonUtils.isTopActivity(activity.getApplicationContext(),
				DisconnectDialogActivity.class)
				&& !activity.loggedInElsewhere) {
			DisconnectDialogActivity.show(
					activity.getApplicationContext(), "服务器连接已断开,请重新登录!");
		}
	}
}
