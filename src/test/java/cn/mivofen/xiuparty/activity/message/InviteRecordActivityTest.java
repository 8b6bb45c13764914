/*
 * Accepts a bestie invite from the message tab's invite records, once online and once without a
 * network. The invite is made over HTTP as the inviter, and the invited user then logs in and
 * opens the records. The online case checks the accepted state in the list and in the local store
 * and the inviter's push; the offline case checks that the record stays unaccepted.
 */
package cn.mivofen.xiuparty.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.task.ChatRecordDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InviteRecordActivityTest extends MessageTestBase {

	@Test
	public void acceptingAnInviteStoresItAndTellsTheInviter() throws Exception {
		final InviteRecordActivity records = invitedBy("13900000601", "13900000602");
		ChatPeer bob = new ChatPeer("13900000602", PASSWORD);

		View row = records.adapter.getView(0, null, records.recordList.getListView());
		row.findViewById(R.id.message_invite_record_item_ok).performClick();
		// Accepting sets the record's position from 0 to 1, first in the shown list and then in
		// the stored records.
		waitFor(() -> records.inviteList.get(0).getPosition() == 1);
		assertEquals(1, new ChatRecordDao(RuntimeEnvironment.getApplication()).getInviteRecords().get(0).getPosition());
		// The inviter's push message carries msg_id 1101.
		assertTrue(bob.next(ChatProtocol.CMD_PUSH_MESSAGE).getPushMessage().getMessage(0).contains("\"msg_id\":1101"));
		bob.close();
	}

	@Test
	public void acceptingAnInviteOfflineFailsAndKeepsItOpen() throws Exception {
		final InviteRecordActivity records = invitedBy("13900000603", "13900000604");
		ConnectivityManager network = (ConnectivityManager) records.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the accept fails with a toast and position stays 0.
		shadowOf(network).setActiveNetworkInfo(null);

		View row = records.adapter.getView(0, null, records.recordList.getListView());
		row.findViewById(R.id.message_invite_record_item_ok).performClick();
		waitFor(() -> ShadowToast.showedToast(records.getString(R.string.invite_record_failed)));
		assertEquals(0, records.inviteList.get(0).getPosition());
	}

	/** Logs in as me after inviter's bestie invite and opens the invite records from the message tab. */
	private InviteRecordActivity invitedBy(String me, String inviter) throws Exception {
		String meId = backend.addUser(me, PASSWORD, "ann");
		backend.addUser(inviter, PASSWORD, "bob");
		// The inviter's bestie action for the invited user must get status 15 before the invite
		// shows in the records.
		assertEquals(15, ChatPeer.call(Urls.BESTIE_ACTION_URL
				+ new ApiGateway().signBestieAction(ChatPeer.session(inviter, PASSWORD), meId, 1)));
		// Tab 5 of the main screen opens the invite records.
		tap(enter(me), 5);
		return next(InviteRecordActivity.class);
	}
}
