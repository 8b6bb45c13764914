/*
 * Shows a retry tip while the chat connection is down and reports the outcome of reconnect
 * attempts. A tap starts ReconnectService in manual mode through startReconnect, which hides the
 * tip. ReconnectReceiver turns each reconnect broadcast into a message for ReconnectHandler. The
 * handler gets the private views and the reconnecting flag through the static accessors.
 */
package cn.mivofen.xiuparty.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.chat.androidservice.ReconnectService;

/**
 * Shown while the chat socket is closed (ReconnectLauncher). A tap on the tip starts a manual
 * ReconnectService run; its BROADCAST_ACTION_RECONNECT result closes the screen (connected) or shows
 * the tip again (ReconnectHandler 0 / 1).
 */
public class ReconnectActivity extends Activity {
	private TextView messageText = null;
	private View retryTip = null;
	private boolean reconnecting = false;
	/**
	 * Built with the activity on the main thread, so messages posted from the receiver are handled
	 * there.
	 */
	private Handler handler = new ReconnectHandler(this);
	private ReconnectReceiver receiver = new ReconnectReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reconnect);
		messageText = (TextView) findViewById(R.id.reconnect_message);
		retryTip = findViewById(R.id.reconnect_retry);
		retryTip.setOnClickListener(new ReconnectClickListener(this));
		IntentFilter filter = new IntentFilter("BROADCAST_ACTION_RECONNECT");
		// From API 33 a runtime receiver must state whether it is exported; not exported keeps
		// other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// Both stacks are registered here and cleared in onDestroy, so these calls must stay
		// paired.
		ActivityStack2.addActivity(this);
		ActivityStack.push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; leaving it out would leak the receiver after the
		// screen is gone.
		unregisterReceiver(receiver);
		ActivityStack2.removeActivity(this);
		ActivityStack.pop(this);
	}

	static void showMessage(ReconnectActivity activity, String message) {
		activity.messageText.setText(message);
	}

	static void setReconnecting(ReconnectActivity activity, boolean reconnecting) {
		activity.reconnecting = reconnecting;
	}

	void startReconnect() {
		// GONE also makes the tip untappable until showReconnectTip brings it back.
		retryTip.setVisibility(View.GONE);
		Intent intent = new Intent(this, ReconnectService.class);
		intent.putExtra(ReconnectService.EXTRA_ACTION_MANUAL, true);
		startService(intent);
	}

	void stopReconnect() {
		reconnecting = false;
		stopService(new Intent(this, ReconnectService.class));
	}

	void showReconnectTip() {
		retryTip.setVisibility(View.VISIBLE);
	}

	/**
	 * SocketLogin sends the action without the flag on every login, which counts as connected.
	 */
	class ReconnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaulting to true makes a missing extra post 0; only an explicit false posts 1.
			handler.sendEmptyMessage(intent.getBooleanExtra("BROADCAST_ACTION_RECONNECT_FLAG", true) ? 0 : 1);
		}
	}
}
