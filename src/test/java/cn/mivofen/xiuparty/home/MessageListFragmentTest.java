/*
 * Checks that a private message from another chat client becomes an unread row in the message tab
 * and raises the main badge by one. It then checks that the tab's edit mode deletes that row
 * together with its stored session.
 */
package cn.mivofen.xiuparty.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.message.ChatPeer;
import cn.mivofen.xiuparty.activity.message.MessageTestBase;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.model.NotificationItem;
import cn.mivofen.xiuparty.task.ChatRecordDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MessageListFragmentTest extends MessageTestBase {

	@Test
	public void aPrivateMessageIsAnUnreadRowOnTheBadgeAndEditModeDeletesIt() throws Exception {
		String ann = backend.addUser("13900000101", PASSWORD, "ann");
		String bob = backend.addUser("13900000102", PASSWORD, "bob");
		MainActivity main = enter("13900000101");
		MessageListFragment list = fragment(main, MessageListFragment.class);
		TextView badge = (TextView) main.findViewById(R.id.main_msg_count);
		// The badge is read before the message arrives, so the check below needs only the
		// increase. In unread + 1 + "", the numbers are added first and the sum is then turned
		// into text.
		int unread = Integer.parseInt(badge.getText().toString());
		ChatPeer peer = new ChatPeer("13900000102", PASSWORD);
		peer.say(ChatProtocol.MSG_TYPE_36, ann, "hi ann");
		final MessageListFragment tab = list;
		// Once the message arrives there are five rows. Row 2 is the welcome notice; row 4 is the
		// new conversation, with the sender as its target and 1 in getProgress.
		waitFor(() -> tab.adapter.getCount() == 5);
		assertEquals("welcome, ann", ((NotificationItem) list.adapter.getItem(2)).getPayload().toString());
		NotificationItem row = (NotificationItem) list.adapter.getItem(4);
		assertEquals(bob, row.getTarget().getCover());
		assertEquals(1, row.getProgress());
		assertEquals(unread + 1 + "", badge.getText().toString());

		main.findViewById(R.id.message_edit).performClick();
		// getView builds a fresh row for position 4 so its delete mark can be clicked. Submitting
		// and confirming leaves four rows and no recent sessions in ChatRecordDao.
		View rowView = list.adapter.getView(4, null, (ViewGroup) list.getView());
		rowView.findViewById(R.id.message_item_user_del).performClick();
		main.findViewById(R.id.message_del_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(4, list.adapter.getCount());
		assertNull(new ChatRecordDao(RuntimeEnvironment.getApplication()).getRecentChatSessions());
		peer.close();
	}
}
