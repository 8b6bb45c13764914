/*
 * Reacts to reconnect results on the handler's thread. Code 0 closes the screen; code 1 shows the
 * retry tip, clears the message text and stops reconnecting.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Handler;
import android.os.Message;

class ReconnectHandler extends Handler {
	final ReconnectActivity activity;

	ReconnectHandler(ReconnectActivity ra) {
		this.activity = ra;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 0:
			
			this.activity.finish();
			break;
			
		case 1:
			
			this.activity.showReconnectTip();
			ReconnectActivity.showMessage(this.activity, "");
			this.activity.stopReconnect();
			break;
		}
	}
}
