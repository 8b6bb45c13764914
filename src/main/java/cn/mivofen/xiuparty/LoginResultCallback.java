package cn.mivofen.xiuparty;

import android.content.Intent;
import android.widget.Toast;

import cn.mivofen.xiuparty.activity.ConfirmUserInfoActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;

/**
 * Result of the login request. Codes 4 and 5 start the chat; an open-id account the server does
 * not know (8, types 2-4) goes to ConfirmUserInfoActivity, which registers it; any other code or a
 * failed request shows a toast and ends the load.
 */
class LoginResultCallback implements ObjectListener {
	final AbsStartChatActivity activity;

	LoginResultCallback(AbsStartChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object result) {
		UserInfo user = (UserInfo) result;
		if (new CacheCleaner().findByCode(user.getCode()) == null) {
			activity.startChat(user);
		} else if (user.getCode() == 8 && user.getAge() >= 2 && user.getAge() <= 4) {
			ConfirmUserInfoActivity.newUser = user;
			activity.startActivity(new Intent(activity, ConfirmUserInfoActivity.class));
			activity.onLoadDone(false);
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
			activity.onLoadDone(false);
		}
	}

	@Override
	public void reject(Object result) {
		Toast.makeText(activity.getApplicationContext(), "" + result, Toast.LENGTH_SHORT).show();
		activity.onLoadDone(false);
	}
}
