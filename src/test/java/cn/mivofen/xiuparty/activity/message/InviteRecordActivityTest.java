package cn.mivofen.xiuparty.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.task.ChatRecordDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InviteRecordActivityTest extends MessageTestBase {

	@Test
	public void acceptingAnInviteStoresItAndTellsTheInviter() throws Exception {
		String ann = backend.addUser("13900000601", PASSWORD, "ann");
		backend.addUser("13900000602", PASSWORD, "bob");
		assertEquals(15, ChatPeer.call(Urls.BESTIE_ACTION_URL
				+ new ApiGateway().signBestieAction(ChatPeer.session("13900000602", PASSWORD), ann, 1)));
		MainActivity main = enter("13900000601");
		ChatPeer bob = new ChatPeer("13900000602", PASSWORD);
		tap(main, 5);
		final InviteRecordActivity records = next(InviteRecordActivity.class);

		View row = records.adapter.getView(0, null, records.recordList.getListView());
		row.findViewById(R.id.message_invite_record_item_ok).performClick();
		waitFor(() -> records.inviteList.get(0).getPosition() == 1);
		assertEquals(1, new ChatRecordDao(RuntimeEnvironment.getApplication()).getInviteRecords().get(0).getPosition());
		assertTrue(bob.next(ChatProtocol.CMD_PUSH_MESSAGE).getPushMessage().getMessage(0).contains("\"msg_id\":1101"));
		bob.close();
	}
}
