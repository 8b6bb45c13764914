package cn.mivofen.xiuparty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.AppInitializer;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.push.PushNotifier;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The launcher. Starts the gift and user list loaders (StartListCallback), checks the app version
 * (UpdateCheckCallback: optional or forced update), then goes on through updateChecker: with a
 * saved login straight to the main screen, else to the login screen. A failed check offers a
 * retry (SplashNavigationListener).
 */
public class SplashActivity extends AbsStartChatActivity {
	Context appContext = null;
	Timer timer = new Timer();
	long delayMillis = 1500;
	UpdateChecker updateChecker = new UpdateChecker();
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Dialogs of the update prompt need an activity.
		appContext = this;
		// Analytics first: every track method reads the channel that init collects.
		Analytics.init(getApplicationContext());
		AppInitializer initializer = new AppInitializer(getApplicationContext());
		initializer.loadGiftList(getApplicationContext(), new StartListCallback(getApplicationContext()));
		initializer.loadUserList(getApplicationContext(), new StartListCallback(getApplicationContext()));
		Analytics.configure(getApplicationContext());
		new PushNotifier().initPush(getApplicationContext());
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	void checkUpdate() {
		new VersionCheckTask(getApplicationContext(), new UpdateCheckCallback(this)).execute("");
	}

	/**
	 * The check failed: the message is shown with a retry button.
	 */
	void fetchData(String message) {
		new DialogHelper().showMessage(this, message, new SplashNavigationListener(this));
	}

	/**
	 * A failed login with the saved account falls back to the login screen.
	 */
	@Override
	protected void onLoadDone(boolean success) {
		if (!success) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}

	/**
	 * After the splash delay: handler 104 runs updateChecker on the main thread.
	 */
	class JumpTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(104);
		}
	}

	/**
	 * Leaves the splash once no update holds it: logs in again with the saved account, or opens
	 * the login screen.
	 */
	static class UpdateChecker {
		void start(Context context, SplashActivity activity) {
			AppInitializer.markFirstLaunchDone(context);
			UserInfo saved = new CacheCleaner().getLoginInfo(context);
			if (saved != null) {
				activity.submitUser(saved, null, "", true);
			} else {
				activity.startActivity(new Intent(context, LoginActivity.class));
				activity.finish();
			}
		}
	}
}
