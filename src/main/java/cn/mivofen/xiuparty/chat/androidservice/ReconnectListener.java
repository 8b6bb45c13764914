/*
 * Receives the result of a chat socket connect attempt started by ReconnectService and reports
 * back through that service's fields and broadcasts. Success marks the service connected, a 401
 * clears the session and opens login, and other failures are broadcast only for manual attempts.
 */
package cn.mivofen.xiuparty.chat.androidservice;

import android.content.Intent;
import android.widget.Toast;

import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.chat.ConnectCallback;
import cn.mivofen.xiuparty.log.XiuLog;

class ReconnectListener implements ConnectCallback {

	final ReconnectService service;

	ReconnectListener(ReconnectService service){
		this.service=service;
	}

	@Override
	public void onConnected2() {
		service.broadcastReconnect(true);

		XiuLog.logToFile("Reconnect: connect() back onConnected() ok!");
		// Setting this lets the service's polling loop exit after its next one-second sleep.
		service.connected = true;
	}


	@Override
	public void onResult(boolean is401, Object msg) {
		XiuLog.logToFile("Reconnect: connect() back error");
		if (is401) {
			XiuLog.logToFile("Reconnect: connect() back ok but not login in!");
			service.session.clearCache(service);
			Toast.makeText(service, "服务器连接失败,请重新登录!", Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(service, LoginActivity.class);
			// NEW_TASK is required because the activity is launched from a service context rather
			// than from an activity.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent2);
		} else {

			XiuLog.logToFile("Reconnect: connect() back not ok!");
			// Automatic attempts stay silent here because the service loop keeps polling and sends
			// its own final false broadcast.
			if (service.manualConnect) {
				XiuLog.logToFile("Reconnect: connect() back not ok!");
				service.broadcastReconnect(false);
			}

		}
	}
}
