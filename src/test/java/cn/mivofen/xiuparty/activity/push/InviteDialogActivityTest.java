/*
 * Checks that a user inside a room can invite another over the chat server, which opens
 * InviteDialogActivity, and that accepting the invite starts LiveActivity for that room. The host
 * is a second chat client, ChatPeer. It logs in, enters its room and waits for the enter
 * acknowledgement before inviting, so the invite is sent from within the room.
 */
package cn.mivofen.xiuparty.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.activity.message.ChatPeer;
import cn.mivofen.xiuparty.activity.message.MessageTestBase;
import cn.mivofen.xiuparty.chat.ChatProtocol;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class InviteDialogActivityTest extends MessageTestBase {

	@Test
	public void anAnchorInviteOpensTheDialogAndAcceptingEntersTheHostsRoom() throws Exception {
		String ann = backend.addUser("13900000801", PASSWORD, "ann");
		String bob = backend.addUser("13900000802", PASSWORD, "bob");
		backend.addRoom(bob, "bob room");
		enter("13900000801");
		ChatPeer host = new ChatPeer("13900000802", PASSWORD);
		host.send(ChatProtocol.buildEnterRoom(bob));
		host.next(ChatProtocol.CMD_ENTER_ROOM_ACK);
		host.send(ChatProtocol.buildInvite(ann, 1));

		InviteDialogActivity invite = next(InviteDialogActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog text names the host's room.
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().contains("bob room"));
		dialog.findViewById(R.id.dialog_ok).performClick();
		// Accepting starts LiveActivity and sets its static liveRoom to the host's room, whose
		// name field holds the host's id; it also finishes the invite screen.
		Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(bob, LiveActivity.liveRoom.getRoomName());
		assertTrue(invite.isFinishing());
		host.close();
	}
}
