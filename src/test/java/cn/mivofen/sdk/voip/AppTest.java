package cn.mivofen.sdk.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.mivofen.xiuparty.BackendTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** In the backend tests' sandbox: the native library loads into one class loader only. */
public class AppTest extends BackendTestBase {

	@Test
	public void createRoomReachesTheMeetingServer() throws Exception {
		String uid = backend.addUser("13900000417", "secret1", "ann");
		final List<Integer> states = new ArrayList<Integer>();
		final List<String> rooms = new ArrayList<String>();
		App app = App.DiDiTalk_getInstance();
		app.DiDiTalk_setListener(new Listener() {
			@Override
			public void DiDiTalk_onStatus(int status, String callid) {
				states.add(status);
				rooms.add(callid);
			}

			@Override
			public void DiDiTalk_onError(int errorcode) {
			}
		});
		app.DiDiTalk_init("app", uid);
		app.DiDiTalk_initData(uid, "secret1", "https://localhost:" + backend.meetingPort() + "/");
		app.DiDiTalk_CreateRoom();
		for (int i = 0; i < 100 && !states.contains(State.DIDITALK_CREATEROOM_SUCCESS); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(true, states.contains(State.DIDITALK_LOGIN_SUCCESS));
		assertTrue(rooms.get(states.indexOf(State.DIDITALK_CREATEROOM_SUCCESS)).startsWith("room-"));
	}
}
