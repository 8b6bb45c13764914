package cn.mivofen.xiuparty.chat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import cn.mivofen.xiuparty.task.ReconnectLauncher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * The chat socket reader: reads whole frames (2-byte length that counts the header, then the rest)
 * from SocketManager and hands each one to handlePacket. End of stream or a read error disconnects,
 * unless this side closed the socket itself (closeStreams: a reconnect, a reset).
 * While it runs, the RECONNECTNETWORK broadcast (a send without a socket) starts ReconnectLauncher.
 */
public class CoreService extends Service {
	private Thread reader = null;
	private final BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ReconnectLauncher.launchReconnect(context);
		}
	};

	public static void start(Context context) {
		context.startService(new Intent(context, CoreService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("android.intent.action.RECONNECTNETWORK");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(reconnectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(reconnectReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reconnectReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (reader == null || !reader.isAlive()) {
			reader = new Thread(new Runnable() {
				@Override
				public void run() {
					readFrames();
				}
			});
			reader.start();
		}
		return START_STICKY;
	}

	private void readFrames() {
		SocketManager manager = SocketManager.getInstance();
		Socket socket = manager.getSocket();
		InputStream input = manager.getInput();
		if (socket == null || input == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(input);
			while (true) {
				int length = in.readUnsignedShort();
				byte[] frame = new byte[length];
				frame[0] = (byte) (length >> 8);
				frame[1] = (byte) length;
				in.readFully(frame, 2, length - 2);
				manager.handlePacket(frame);
			}
		} catch (IOException e) {
			// isClosed is true only after a close on this side, never after the peer's.
			if (!socket.isClosed()) {
				manager.disconnect();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
