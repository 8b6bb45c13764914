/*
 * Drives private chats between the logged-in user and a second account played by a ChatPeer,
 * starting from the message tab. Each test registers two users on the backend, enters as the
 * first, and calls chatWith, which waits for the gifts to be stored, has the peer send a greeting
 * and taps the private-chat row (priority 9) to open PrivateChatActivity. The checks then read
 * chat.messages, the activity's message list, while the peer sends and receives chat-protocol
 * packets. Replies arrive asynchronously, so results are polled with waitFor instead of being
 * asserted right after a click.
 */
package cn.mivofen.xiuparty.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineRmbRechargeActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf.ChatMsg;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.task.GiftStore;
import cn.mivofen.xiuparty.task.push.PushNotifier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

public class PrivateChatActivityTest extends MessageTestBase {

	@Test
	public void textAndGiftAreMarkedSentTextGoesBothWaysAndAPictureIsSentAsItsUrl() throws Exception {
		// Ann gets 10 coins, exactly the price of the rose (id 1, price 10) that enter stores, so
		// the gift sent later is affordable and leaves her at 0.
		backend.addCoins(backend.addUser("13900000201", PASSWORD, "ann"), 10);
		backend.addUser("13900000202", PASSWORD, "bob");
		MainActivity main = enter("13900000201");
		ChatPeer bob = new ChatPeer("13900000202", PASSWORD);
		// Message 0 is the peer's greeting, which chatWith sends before the chat opens.
		final PrivateChatActivity chat = chatWith(main, bob);
		assertEquals("hi ann", chat.messages.get(0).getChannel().getPayload().toString());

		((EditText) chat.findViewById(R.id.private_chat_input)).setText("hello bob");
		chat.findViewById(R.id.private_chat_send).performClick();
		// The peer's next chat-message packet must carry the typed text; the local row's state is
		// checked separately below.
		assertEquals("hello bob", bob.next(ChatProtocol.CMD_CHAT_MSG).getChatMsg().getMessage());
		// Mode 1 on the sent row's channel is what marks it as sent; it changes after the click,
		// so it is polled.
		waitFor(() -> chat.messages.get(1).getChannel().getMode() == 1);
		// Opening the gift panel and clicking grid position 0 sends the rose; it becomes message 2
		// and must also reach mode 1.
		chat.findViewById(R.id.private_chat_gift).performClick();
		((GridView) chat.findViewById(R.id.private_chat_gift_grid)).performItemClick(null, 0, 0);
		waitFor(() -> chat.messages.size() == 3 && chat.messages.get(2).getChannel().getMode() == 1);

		// An incoming text addressed to the id getCover returns must join the open chat as message
		// 3.
		bob.say(ChatProtocol.MSG_TYPE_36, AppState.currentUser.getCover(), "still there?");
		waitFor(() -> chat.messages.size() == 4);
		assertEquals("still there?", chat.messages.get(3).getChannel().getPayload().toString());

		// The camera button shows a list dialog, and its item 0 starts an image-capture activity
		// for a result.
		chat.findViewById(R.id.private_chat_camera).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent names the output file; writing an 8x8 PNG there gives the activity a
		// real image to read when the result comes back.
		try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		// A one-slot array holds the polled packet because the lambda can only capture effectively
		// final variables.
		final ChatMsg[] picture = new ChatMsg[1];
		waitFor(() -> (picture[0] = bob.poll(ChatProtocol.CMD_CHAT_MSG)) != null);
		// The picture goes out as a chat message of type 37 whose text is a URL path containing
		// "/media/", not as image bytes.
		assertEquals(37, picture[0].getMsgType().getNumber());
		assertTrue(picture[0].getMessage(), picture[0].getMessage().contains("/media/"));
		// Closes the peer's connection so it does not outlive the test.
		bob.close();
	}

	@Test
	public void aGiftAboveTheBalanceOffersATopUp() throws Exception {
		// Neither user gets coins, so cat's balance of 0 is below the rose's price of 10.
		backend.addUser("13900000203", PASSWORD, "cat");
		backend.addUser("13900000204", PASSWORD, "dan");
		MainActivity main = enter("13900000203");
		PrivateChatActivity chat = chatWith(main, new ChatPeer("13900000204", PASSWORD));
		chat.findViewById(R.id.private_chat_gift).performClick();
		GridView gifts = (GridView) chat.findViewById(R.id.private_chat_gift_grid);
		assertEquals("rose", ((ContentDetail) gifts.getItemAtPosition(0)).getDescription());
		gifts.performItemClick(null, 0, 0);
		// getLatestDialog returns the most recent dialog, so the top-up dialog must be the last
		// one shown after the gift click.
		Dialog topUp = ShadowDialog.getLatestDialog();
		assertTrue(topUp.isShowing());
		// The dialog's dialog_no button starts MineRmbRechargeActivity, and its param_where extra
		// names the screen it came from.
		topUp.findViewById(R.id.dialog_no).performClick();
		Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MineRmbRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("私聊礼物提示", recharge.getStringExtra("param_where"));
	}

	@Test
	public void aMessagePushedWhileTheChatIsOpenJoinsIt() throws Exception {
		backend.addUser("13900000205", PASSWORD, "eve");
		backend.addUser("13900000206", PASSWORD, "fay");
		MainActivity main = enter("13900000205");
		ChatPeer fay = new ChatPeer("13900000206", PASSWORD);
		final PrivateChatActivity chat = chatWith(main, fay);
		// A push from fay to the current user is built by hand and dispatched with the open chat
		// as the context; it must join as message 1, after the greeting.
		PushMessage push = new PushMessage();
		push.setMsgId(1300);
		push.setContentType(3);
		push.setMsgDes("pushed");
		push.setToUid(AppState.currentUser.getCover());
		push.setDateTime(System.currentTimeMillis());
		push.setUser(fay.user);
		new PushNotifier().dispatchPush(chat, push, 1);
		waitFor(() -> chat.messages.size() == 2);
		assertEquals("pushed", chat.messages.get(1).getChannel().getPayload().toString());
	}

	@Test
	public void aFacePickedOverABackwardSelectionReplacesItWithTheCursorAfterIt() throws Exception {
		backend.addUser("13900000207", PASSWORD, "gus");
		backend.addUser("13900000208", PASSWORD, "hal");
		MainActivity main = enter("13900000207");
		ChatPeer hal = new ChatPeer("13900000208", PASSWORD);
		PrivateChatActivity chat = chatWith(main, hal);
		EditText input = (EditText) chat.findViewById(R.id.private_chat_input);
		input.setText("hello");
		input.setSelection(4, 1);
		chat.findViewById(R.id.private_chat_face).performClick();
		// Idling the main looper lets the face pager lay out, so its child 0 exists before it is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager faces = (ViewPager) chat.findViewById(R.id.private_chat_face_pager);
		((GridView) faces.getChildAt(0)).performItemClick(null, 0, 0);

		Editable text = input.getText();
		assertEquals("h", text.subSequence(0, 1).toString());
		assertEquals(1, text.getSpans(1, 2, ImageSpan.class).length);
		assertEquals("o", text.subSequence(2, text.length()).toString());
		assertEquals(2, input.getSelectionStart());
		assertEquals(2, input.getSelectionEnd());
		hal.close();
	}

	/** The peer says hi, and its row in the message list opens the chat once the start has stored the gifts. */
	private PrivateChatActivity chatWith(MainActivity main, ChatPeer peer) throws Exception {
		// GiftStore.queryAllGifts returns null until the start has stored the gifts, and the gift
		// grid in the chat depends on them.
		waitFor(() -> new GiftStore(RuntimeEnvironment.getApplication()).queryAllGifts() != null);
		// The greeting is sent before the tap because the private-chat row only appears once a
		// message from the peer exists; tap then waits for that row.
		peer.say(ChatProtocol.MSG_TYPE_36, AppState.currentUser.getCover(), "hi ann");
		tap(main, 9);
		return next(PrivateChatActivity.class);
	}
}
