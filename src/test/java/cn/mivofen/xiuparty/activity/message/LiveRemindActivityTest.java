/*
 * Checks that a live reminder for a followed host opens that host's room. The follower follows the
 * host over HTTP, and the host names his room and goes live. The follower then logs in, opens the
 * reminders from tab 1 and taps the first row. The started LiveActivity must hold the host's room
 * under its name.
 */
package cn.mivofen.xiuparty.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.model.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LiveRemindActivityTest extends MessageTestBase {

	@Test
	public void aReminderOfAFollowedHostOpensTheHostsRoom() throws Exception {
		String ann = backend.addUser("13900000501", PASSWORD, "ann");
		String bob = backend.addUser("13900000502", PASSWORD, "bob");
		// a host goes live only with a head picture
		backend.setPicture(bob, "http://127.0.0.1:1/bob.png");
		ApiGateway api = new ApiGateway();
		// Each HTTP step must return status 0, or no reminder would come.
		assertEquals(0, ChatPeer.call(Urls.FOCUS_TOGGLE_URL + api.signFocusToggle(ChatPeer.session("13900000501", PASSWORD), bob, 1)));
		UserInfo host = ChatPeer.session("13900000502", PASSWORD);
		assertEquals(0, ChatPeer.call(Urls.ROOM_INFO_URL + api.signNameEdit(host, "bob room")));
		assertEquals(0, ChatPeer.call(Urls.START_LIVE + api.signRoomInfo(host)));

		MainActivity main = enter("13900000501");
		tap(main, 1);
		LiveRemindActivity reminders = next(LiveRemindActivity.class);
		// The first row is the only reminder, the one for the followed host.
		View row = reminders.adapter.getView(0, null, reminders.listView.getListView());
		row.findViewById(R.id.message_live_item_live).performClick();
		Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		// The room's id is the host's user id, and the name set earlier appears as its cover.
		assertEquals(bob, LiveActivity.liveRoom.getRoomName());
		assertEquals("bob room", LiveActivity.liveRoom.getRoomCover());
	}
}
