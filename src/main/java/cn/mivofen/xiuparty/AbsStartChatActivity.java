package cn.mivofen.xiuparty;

import android.app.Activity;
import android.content.Intent;

import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.LoginAsyncTask;

/**
 * Base of the screens that log a user in. submitUser runs LoginAsyncTask (the login type is the
 * user's age); on success the session is kept, the chat socket connects, the main screen opens
 * and onLoadDone(true) follows, else onLoadDone(false) (LoginResultCallback).
 */
public abstract class AbsStartChatActivity extends Activity {

	/**
	 * lastLoginIsSameUser is the task's auto-login flag: a known account gets no welcome gift.
	 */
	protected void submitUser(UserInfo user, LabeledValue smsInfo, String inviteCode, boolean lastLoginIsSameUser) {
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
		onLoadDone(true);
	}
}
