/*
 * Pings the chat socket on a fixed period with a runnable that re-posts itself on a Handler.
 * onStartCommand clears any pending beat before scheduling the next, so repeated starts never
 * stack beats. A beat that finds SocketManager closed stops the service and does not reschedule.
 */
package cn.mivofen.xiuparty.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Sends a ping over the chat socket every INTERVAL ms while the socket is open.
 */
public class HeartBeatService extends Service {
	public static final long INTERVAL = 30000;

	private final Handler handler = new Handler();

	private final Runnable beat = new Runnable() {
		@Override
		public void run() {
			final SocketManager manager = SocketManager.getInstance();
			if (manager.isClosed()) {
				stopSelf();
				return;
			}
			// The send runs on its own thread because the handler runs on the service's main
			// thread, where Android forbids network I/O; a failed send disconnects the socket.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						manager.send(ChatProtocol.buildPing());
					} catch (IOException e) {
						manager.disconnect();
					}
				}
			}).start();
			// Rescheduled right after the send thread starts, so a slow send does not push back
			// the next beat.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public static void start(Context context) {
		context.startService(new Intent(context, HeartBeatService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(beat);
		handler.postDelayed(beat, INTERVAL);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(beat);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
