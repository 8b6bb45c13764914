package cn.mivofen.xiuparty;

import android.app.Activity;
import android.content.Intent;

import cn.mivofen.xiuparty.activity.CompleteInfoActivity;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.LoginAsyncTask;

/**
 * Base of the screens that log a user in. submitUser runs LoginAsyncTask (the login type is the
 * user's age); on success the session is kept, the chat socket connects, the main screen opens
 * (a new user completes the profile over it) and onLoadDone(true) follows, else onLoadDone(false)
 * (LoginResultCallback).
 */
public abstract class AbsStartChatActivity extends Activity {
	/** The login type submitted: 0 and 5 to 7 register a new user (LoginAsyncTask). */
	private int loginType;

	/**
	 * lastLoginIsSameUser is the task's auto-login flag: a known account gets no welcome gift.
	 */
	protected void submitUser(UserInfo user, LabeledValue smsInfo, String inviteCode, boolean lastLoginIsSameUser) {
		loginType = user.getAge();
		new LoginAsyncTask(getApplicationContext(), user, smsInfo, lastLoginIsSameUser, inviteCode,
				new LoginResultCallback(this)).execute("");
	}

	protected void onLoadDone(boolean success) {
	}

	final void startChat(UserInfo user) {
		AppState.currentUser = user;
		AppState.loggedIn = true;
		new CacheCleaner().saveLoginInfo(getApplicationContext(), user);
		SocketManager.getInstance().connectAsync(getApplicationContext(), MainActivity.chatCallback, user.getNationality(),
				user.getFollowers(), user.getCover(), user.getPosition());
		startActivity(new Intent(this, MainActivity.class));
		if (loginType == 0 || loginType >= 5) {
			startActivity(new Intent(this, CompleteInfoActivity.class));
		}
		onLoadDone(true);
	}
}
