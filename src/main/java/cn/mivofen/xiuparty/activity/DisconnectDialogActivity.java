package cn.mivofen.xiuparty.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.task.CacheCleaner;

/**
 * A bare screen that shows the relogin dialog with the message it was started with; OK clears the
 * session and ends the process (DisconnectDialogCallback).
 */
public class DisconnectDialogActivity extends Activity {
	private static final String EXTRA_MESSAGE = "message";

	CacheCleaner cacheCleaner = new CacheCleaner();

	/**
	 * Callers pass the application context, so the screen starts in a new task.
	 */
	public static void show(Context context, String message) {
		Intent intent = new Intent(context, DisconnectDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DialogHelper().showRelogin(this, getIntent().getStringExtra(EXTRA_MESSAGE), new DisconnectDialogCallback(this));
	}
}
