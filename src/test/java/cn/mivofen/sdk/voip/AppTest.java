/*
 * Checks that the meeting SDK reaches the test backend's meeting server with the pair a signed-in
 * session gives. One account signs in through ChatPeer, its getCover and getPosition values go to
 * DiDiTalk_init and DiDiTalk_initData, and the listener collects the call id of a successful
 * DiDiTalk_CreateRoom. The recorded meeting requests must then carry that same pair, first for the
 * room creation and then for DiDiTalk_reqMeeting.
 */
package cn.mivofen.sdk.voip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.activity.message.ChatPeer;
import cn.mivofen.xiuparty.model.UserInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** In the backend tests' sandbox: the native library loads into one class loader only. */
public class AppTest extends BackendTestBase {

	/** With what a live room hands the SDK: the meeting server's address and the session token. */
	@Test
	public void createRoomAndReqMeetingReachTheMeetingServerAsTheSessionsUser() throws Exception {
		backend.addUser("13900000417", "secret1", "ann");
		UserInfo ann = ChatPeer.session("13900000417", "secret1");
		String[] sent = {ann.getCover(), ann.getPosition()};
		// The listener adds to this list from the SDK's callback, and waitFor polls its size.
		final List<String> rooms = new ArrayList<String>();
		App app = App.DiDiTalk_getInstance();
		app.DiDiTalk_setListener(new Listener() {
			@Override
			public void DiDiTalk_onStatus(int status, String callid) {
				if (status == State.DIDITALK_CREATEROOM_SUCCESS) {
					rooms.add(callid);
				}
			}

			@Override
			public void DiDiTalk_onError(int errorcode) {
			}
		});
		app.DiDiTalk_init("app", ann.getCover());
		app.DiDiTalk_initData(ann.getCover(), ann.getPosition(), "https://127.0.0.1:" + backend.meetingPort());
		app.DiDiTalk_CreateRoom();
		waitFor(() -> rooms.size() > 0);
		// Index 0 is the first call the meeting server recorded, so the backend must start each
		// test run with none.
		assertArrayEquals(sent, backend.meetingRequests().get(0));

		String room = rooms.get(0);
		// reqMeeting gets the text after the first '-' of the call id, so "a-17" sends "17";
		// without a '-', indexOf gives -1 and the whole id is sent. The reply is trimmed before it
		// is compared.
		assertEquals(room, app.DiDiTalk_reqMeeting(ann.getCover(), ann.getPosition(), room.substring(room.indexOf('-') + 1)).trim());
		assertArrayEquals(sent, backend.meetingRequests().get(1));
	}
}
