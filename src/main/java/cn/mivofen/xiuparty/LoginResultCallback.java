package cn.mivofen.xiuparty;

import android.widget.Toast;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;

/**
 * Result of the login request. Codes 4 and 5 start the chat; an open-id account the server does
 * not know (8, types 2-4) is registered with the same profile (types 5-7); any other code or a
 * failed request shows a toast and ends the load.
 */
class LoginResultCallback implements ObjectListener {
	final AbsStartChatActivity activity;
	private final boolean sameUser;

	LoginResultCallback(AbsStartChatActivity activity, boolean sameUser) {
		this.activity = activity;
		this.sameUser = sameUser;
	}

	@Override
	public void accept(Object result) {
		UserInfo user = (UserInfo) result;
		if (new CacheCleaner().findByCode(user.getCode()) == null) {
			activity.startChat(user);
		} else if (user.getCode() == 8 && user.getAge() >= 2 && user.getAge() <= 4) {
			user.setAge(user.getAge() + 3);
			activity.submitUser(user, null, "", sameUser);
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
