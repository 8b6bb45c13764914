/*
 * Main-thread side of step three: kind 0 shows the posted error text and hides loading so the user
 * can retry, while kind 1 shows a fixed success toast and opens the login screen. Other kinds do
 * nothing.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FindPwd3Handler extends Handler {
	final FindPwd3Activity activity;

	FindPwd3Handler(FindPwd3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // error text
			Toast.makeText(activity.getApplicationContext(), msg.obj + "",
					Toast.LENGTH_SHORT).show();
			activity.hideLoading();
			break;
		case 1: // password reset succeeded
			Toast.makeText(activity.getApplicationContext(), "\u5bc6\u7801\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
			activity.goToLogin();
			break;
		}
	}
}
