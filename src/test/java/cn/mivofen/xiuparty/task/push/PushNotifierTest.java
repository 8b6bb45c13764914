/*
 * Tests how pushes reach a user. A message sent while the user is offline becomes a notification
 * and a stored chat at login. A push that can't be read doesn't stop the one after it. A second
 * live reminder from the same host replaces the first. The first two tests go through the chat
 * server with a ChatPeer as the sender. The third calls PushNotifier.dispatchPush directly, with a
 * hand-built PushMessage and an AppState.currentUser set by the test.
 */
package cn.mivofen.xiuparty.task.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import cn.mivofen.xiuparty.activity.message.ChatPeer;
import cn.mivofen.xiuparty.activity.message.MessageTestBase;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.ChatRecordDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushNotifierTest extends MessageTestBase {

	@Test
	public void aMessageForAnOfflineUserIsNotifiedAndStoredAtLogin() throws Exception {
		String ann = backend.addUser("13900000701", PASSWORD, "ann");
		String bob = backend.addUser("13900000702", PASSWORD, "bob");
		ChatPeer peer = new ChatPeer("13900000702", PASSWORD);
		peer.say(ChatProtocol.MSG_TYPE_36, ann, "are you there");
		// Waiting for the server's ack before closing ensures the message is held for the offline
		// user when she logs in.
		peer.next(ChatProtocol.CMD_CHAT_MSG_ACK);
		peer.close();

		enter("13900000701");
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are posted asynchronously after login, so the test waits for the first
		// one. Its text is the message, and its content intent must carry FLAG_IMMUTABLE.
		waitFor(() -> !shadowOf(notices).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("are you there", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((shadowOf(shown.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
		// The message is also stored as one private chat from the sender.
		assertEquals(1, new ChatRecordDao(app).getPrivateChatCount(bob));
	}

	@Test
	public void aPushThatCannotBeReadDoesNotHoldBackTheNextOneAtLogin() throws Exception {
		String ann = backend.addUser("13900000703", PASSWORD, "ann");
		String bob = backend.addUser("13900000704", PASSWORD, "bob");
		backend.addPush(ann, 1000); // a text notice without its content keys
		ChatPeer peer = new ChatPeer("13900000704", PASSWORD);
		peer.say(ChatProtocol.MSG_TYPE_36, ann, "still there");
		peer.next(ChatProtocol.CMD_CHAT_MSG_ACK);
		peer.close();

		enter("13900000703");
		Context app = RuntimeEnvironment.getApplication();
		// Only the stored chat is checked: its arrival shows that the unreadable push queued
		// before it did not stop processing.
		waitFor(() -> new ChatRecordDao(app).getPrivateChatCount(bob) == 1);
	}

	@Test
	public void aSecondLiveReminderOfAHostRefreshesTheStoredRoom() {
		UserInfo me = new UserInfo();
		me.setCover("9001");
		// The pushes below are addressed through toUid to 9001, the cover of the user set here.
		AppState.currentUser = me;
		Context app = RuntimeEnvironment.getApplication();
		new PushNotifier().dispatchPush(app, reminder("old name", 1000), 1);
		new PushNotifier().dispatchPush(app, reminder("new name", 2000), 1);
		// Two reminders from the same host, at 1000 and then 2000, leave a single stored entry
		// that carries the later room name.
		assertEquals(1, new ChatRecordDao(app).getLiveReminds().size());
		assertEquals("new name", new ChatRecordDao(app).getLiveReminds().get(0).getSource().getRoomCover());
	}

	private static PushMessage reminder(String roomName, long time) {
		UserInfo host = new UserInfo();
		host.setCover("9002");
		host.setWechat("host");
		host.setScore("1");
		host.setQq("0");
		RoomInfo room = new RoomInfo();
		// The room's name field carries the host's id, and its cover field carries the display
		// name passed in, which is the field the assertion reads back.
		room.setRoomName("9002");
		room.setRoomCover(roomName);
		PushMessage push = new PushMessage();
		push.setMsgId(1200);
		push.setToUid("9001");
		push.setDateTime(time);
		push.setUser(host);
		push.setRoom(room);
		return push;
	}
}
