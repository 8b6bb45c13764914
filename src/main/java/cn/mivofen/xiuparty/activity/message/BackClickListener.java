package cn.mivofen.xiuparty.activity.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The invite record screen's handler (its field is a Handler): 0 shows the text in obj.
 */
class BackClickListener extends Handler {
	final InviteRecordActivity activity;

	BackClickListener(InviteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity.getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
