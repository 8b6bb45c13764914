/*
 * Tests the hall chat screen, opened from the message tab's row of priority 4. Each test waits for
 * hall.tipText to fill before acting, which shows the screen has finished loading. It then checks
 * hall.stateList as hall messages arrive from a peer and as the user sends. Pinned messages are
 * charged against the user's coins and refused once the balance runs short.
 */
package cn.mivofen.xiuparty.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf.ChatMsg;
import cn.mivofen.xiuparty.config.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SaloonActivityTest extends MessageTestBase {

	@Test
	public void hallMessagesArriveAndAPinnedOneIsSentChargedAndLimitedByTheBalance() throws Exception {
		String ann = backend.addUser("13900000301", PASSWORD, "ann");
		String bob = backend.addUser("13900000302", PASSWORD, "bob");
		// Ann starts with 150 coins; one pinned message brings her to 50, so a pin costs 100 and a
		// second one is no longer affordable.
		backend.addCoins(ann, 150);
		backend.addCoins(bob, 10);
		MainActivity main = enter("13900000301");
		ChatPeer peer = new ChatPeer("13900000302", PASSWORD);
		// The peer's logout and enter-hall ack are consumed first, so the next packets it reads
		// are the hall messages the test checks.
		peer.send(ChatProtocol.buildLogout());
		peer.next(ChatProtocol.CMD_ENTER_HALL_ACK);
		tap(main, 4);
		final SaloonActivity hall = next(SaloonActivity.class);
		waitFor(() -> hall.tipText.getText().length() > 0);

		// A MSG_TYPE_82 message with no receiver is a hall broadcast and becomes the first entry
		// of the list.
		peer.say(ChatProtocol.MSG_TYPE_82, null, "hello hall");
		waitFor(() -> hall.stateList.size() == 1);
		assertEquals("hello hall", hall.stateList.get(0).getChannel().getPayload().toString());

		((EditText) hall.findViewById(R.id.message_saloon_input)).setText("pinned hi");
		// Checking topCheck makes the send go out as MSG_TYPE_81, the pinned kind, and the row is
		// added with isTop set.
		hall.topCheck.setChecked(true);
		hall.findViewById(R.id.message_saloon_send).performClick();
		ChatMsg got = peer.next(ChatProtocol.CMD_CHAT_MSG).getChatMsg();
		assertEquals(ChatProtocol.MSG_TYPE_81, got.getMsgType().getNumber());
		assertEquals("pinned hi", got.getMessage());
		waitFor(() -> hall.stateList.size() == 2);
		assertTrue(hall.stateList.get(1).isTop());
		assertEquals(50, AppState.currentUser.getBalance());

		((EditText) hall.findViewById(R.id.message_saloon_input)).setText("again");
		hall.findViewById(R.id.message_saloon_send).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, hall.stateList.size());
		peer.close();
	}

	@Test
	public void twoMessagesSentBeforeTheFirstAckBothJoinTheListInOrder() throws Exception {
		backend.addCoins(backend.addUser("13900000303", PASSWORD, "cat"), 100);
		MainActivity main = enter("13900000303");
		tap(main, 4);
		final SaloonActivity hall = next(SaloonActivity.class);
		waitFor(() -> hall.tipText.getText().length() > 0);

		EditText input = (EditText) hall.findViewById(R.id.message_saloon_input);
		// the stand-in answers nothing while it is held, so both go out before the first ack
		synchronized (backend) {
			input.setText("one");
			hall.findViewById(R.id.message_saloon_send).performClick();
			input.setText("two");
			hall.findViewById(R.id.message_saloon_send).performClick();
		}
		// Both messages must be added once their acks come, in the order they were sent.
		waitFor(() -> hall.stateList.size() == 2);
		assertEquals("one", hall.stateList.get(0).getChannel().getPayload().toString());
		assertEquals("two", hall.stateList.get(1).getChannel().getPayload().toString());
	}
}
