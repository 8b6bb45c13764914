/*
 * Starts a reconnect attempt when tapped, unless ReconnectService is already running.
 */
package cn.mivofen.xiuparty.activity;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.chat.androidservice.ReconnectService;
import cn.mivofen.xiuparty.util.CommonUtils;

class ReconnectClickListener implements View.OnClickListener {
	final ReconnectActivity activity;

	ReconnectClickListener(ReconnectActivity ra) {
		this.activity = ra;
	}

	@Override
	public void onClick(View view) {
		
		boolean serviceRunning = CommonUtils.isServiceRunning(this.activity.getApplicationContext(), 
				ReconnectService.class);
		// While the service runs, a tap does nothing, so repeated taps start no second attempt.
		// Otherwise the reconnect message is shown, reconnection starts and the reconnecting flag
		// is set.
		if (!serviceRunning) {
			ReconnectActivity.showMessage(this.activity, this.activity.getString(R.string.reconnect));

			this.activity.startReconnect();
			ReconnectActivity.setReconnecting(this.activity, true);
		}
	}
}
