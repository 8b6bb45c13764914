package cn.mivofen.xiuparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.activity.DisconnectDialogActivity;
import cn.mivofen.xiuparty.api.PacketCodec;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf;
import cn.mivofen.xiuparty.config.AppState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;

/**
 * The chat socket of the main screen: it logs in; a login of the same account elsewhere ends in
 * the disconnect dialog with its message (a lost connection's dialog: ReconnectActivityTest).
 */
public class ChatConnectionTest extends BackendTestBase {

	@Test
	public void loginElsewhereShowsTheDisconnectDialog() throws Exception {
		backend.addUser("13600000001", "secret1", "Ivan");
		login("13600000001", "secret1");
		assertFalse(SocketManager.getInstance().isClosed());

		// the same account logs in on another device
		try (Socket other = new Socket("127.0.0.1", backend.chatPort())) {
			other.getOutputStream().write(ChatProtocol.buildLogin(AppState.currentUser.getCover(), AppState.currentUser.getPosition()));
			Intent dialog = started();
			assertEquals(DisconnectDialogActivity.class.getName(), dialog.getComponent().getClassName());
			assertEquals("你的帐号在其他设备上登录.\n请重新登录!", dialog.getStringExtra("message"));
			// the server then closes the old socket; no second dialog follows
			waitFor(() -> SocketManager.getInstance().isClosed());
			Thread.sleep(300);
			waitFor(() -> true);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	/** An earlier login's object, collected while a new login waits for its ack, leaves the new one listening. */
	@Test
	public void aCollectedEarlierLoginLeavesTheNewOneListening() throws Throwable {
		SocketManager.getInstance();
		SocketLogin earlier = new SocketLogin(RuntimeEnvironment.getApplication(), null);
		final boolean[] ready = new boolean[1];
		new SocketLogin(RuntimeEnvironment.getApplication(), new ConnectCallback() {
			@Override
			public void onResult(boolean status, Object object) {
			}

			@Override
			public void onConnected2() {
				ready[0] = true;
			}
		});
		earlier.finalize();
		SocketManager.getInstance().handlePacket(loginAck(0));
		assertTrue(ready[0]);
	}

	private static byte[] loginAck(int result) {
		return PacketCodec.encode(PacketProbuf.Packet.newBuilder().setCmdId(ChatProtocol.CMD_LOGIN_ACK)
				.setLoginSystemAck(PacketProbuf.LoginSystemAck.newBuilder().setResult(result)).build());
	}
}
