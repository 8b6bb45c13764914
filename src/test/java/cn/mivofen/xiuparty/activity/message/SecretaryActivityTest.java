/*
 * Tests the secretary inbox, opened from the message-tab row of priority 6. Bob follows ann
 * through a signed focus-toggle request while ann is online, and the test waits until the backend
 * has no pushes left waiting for her. The inbox then lists the follow notice, and tapping its
 * user's head opens a private chat with bob.
 */
package cn.mivofen.xiuparty.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.model.UserSummary;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SecretaryActivityTest extends MessageTestBase {

	/** A follow made while online is stored and acknowledged at once. */
	@Test
	public void aFollowNoticeIsListedAndItsUserOpensAPrivateChat() throws Exception {
		String ann = backend.addUser("13900000401", PASSWORD, "ann");
		String bob = backend.addUser("13900000402", PASSWORD, "bob");
		MainActivity main = enter("13900000401");
		// The follow is made as bob, with a session of his own and ann's id as the target; the
		// call must return 0.
		assertEquals(0, ChatPeer.call(Urls.FOCUS_TOGGLE_URL
				+ new ApiGateway().signFocusToggle(ChatPeer.session("13900000402", PASSWORD), ann, 1)));
		// Polls until every push queued for ann has been delivered, so the inbox is opened with
		// the notice already in place.
		waitFor(() -> backend.pushesWaiting(ann) == 0);
		tap(main, 6);
		SecretaryActivity inbox = next(SecretaryActivity.class);
		int follow = 0;
		// Steps through the adapter to the first row whose getAge returns 1001, the follow notice;
		// no other row is checked.
		while (((UserSummary) inbox.historyAdapter.getItem(follow)).getAge() != 1001) {
			follow++;
		}

		View row = inbox.historyAdapter.getView(follow, null, inbox.historyList.getListView());
		// Tapping the row's head starts PrivateChatActivity with bob's id in EXTRA_TO_UID.
		row.findViewById(R.id.message_secretary_item_head).performClick();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob, chat.getStringExtra(PrivateChatActivity.EXTRA_TO_UID));
	}
}
