/*
 * Follows a dropped chat connection through to reconnection. The backend drops the logged-in
 * account, which makes the app start the disconnect dialog; sending a ping on the closed socket
 * then opens the reconnect screen. Its retry button starts ReconnectService, which is built and
 * run here by hand, and the screen finishes once the socket is open again.
 */
package cn.mivofen.xiuparty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.chat.androidservice.ReconnectService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReconnectActivityTest extends BackendTestBase {

	@Test
	public void aLostConnectionLeadsToTheReconnectScreenWhichReconnects() throws Exception {
		String ann = backend.addUser("13900000901", "123456", "ann");
		MainActivity main = login("13900000901", "123456");
		backend.dropConnection(ann);
		DisconnectDialogActivity dialog = next(DisconnectDialogActivity.class);
		assertEquals("服务器连接已断开,请重新登录!", dialog.getIntent().getStringExtra("message"));

		// The ping written to the dead socket is what leads the app to the reconnect screen.
		main.sendPacket(ChatProtocol.buildPing());
		final ReconnectActivity screen = next(ReconnectActivity.class);
		screen.findViewById(R.id.reconnect_retry).performClick();
		Intent service = startedService(ReconnectService.class);
		assertTrue(service.getBooleanExtra(ReconnectService.EXTRA_ACTION_MANUAL, false));
		// waitFor only runs CoreService and HeartBeatService, so the reconnect service must be
		// created and started here with the app's own intent.
		Robolectric.buildService(ReconnectService.class, service).create().startCommand(0, 1);
		waitFor(() -> screen.isFinishing());
		assertFalse(SocketManager.getInstance().isClosed());
	}
}
