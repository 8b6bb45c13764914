/*
 * Drives the live room through LiveActivity.launch, the main screen's room list or an invite, with
 * the app's user logged in by me and other users as ChatPeer sockets that send chat packets and
 * queue what they receive. Each test builds its users and room on the backend, waits with waitFor
 * until the room or a peer shows the effect, and checks both sides. The room field carries the id
 * that ownerInRoom or myRoom created to later helpers. main is set by me, so me must run before
 * tapRoom, launch or the main-screen tests. leave tears down whatever the last started room and
 * peers left open.
 */
package cn.mivofen.xiuparty.activity.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivofen.sdk.voip.App;
import cn.mivofen.sdk.voip.Config;
import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.message.ChatPeer;
import cn.mivofen.xiuparty.activity.push.InviteDialogActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.AppInitializer;
import cn.mivofen.xiuparty.task.GiftStore;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The live room as the program opens it (LiveActivity.launch), against the backend stand-in: the
 * app's user and a peer, a second user who speaks the chat protocol over his own socket.
 */
public class LiveActivityTest extends BackendTestBase {
	private static final String PASSWORD = "secret9";
	private static final byte[] ICON = {'g', 'i', 'f', 't'};
	/**
	 * Static, so phone numbers stay distinct across every test run in the same JVM.
	 */
	private static int users = 0;
	/**
	 * Every peer made by peer is kept here so leave can close its socket.
	 */
	private final List<ChatPeer> peers = new ArrayList<ChatPeer>();
	/**
	 * Set by startedRoom; leave pauses, stops and destroys it unless the test already did.
	 */
	private ActivityController<LiveActivity> controller;
	private MainActivity main;
	/** The room ownerInRoom or myRoom opened. */
	private String room;

	@After
	public void leave() throws Exception {
		// Some tests destroy the room themselves, so the controller is only torn down when the
		// activity is not destroyed yet.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
		for (ChatPeer peer : peers) {
			peer.close();
		}
	}

	// --- jobs ---

	@Test
	public void enteringFromTheRoomListShowsOthersComeAndGoAndLeavingTellsThem() throws Exception {
		ChatPeer owner = ownerInRoom();
		owner.next(518);
		UserInfo me = me(0);
		LiveActivity live = fromRoomList(me, room);
		// The enter notice the owner gets carries the app user's id, which the tests read from
		// getCover.
		assertEquals(me.getCover(), owner.next(774).getEnterRoomNTF().getUserInfo().getUserId());
		// the voice SDK holds the meeting server's address and this session
		assertEquals("https://127.0.0.1:" + backend.meetingPort(), Config.HTTPS_URL);
		App.DiDiTalk_getInstance().DiDiTalk_CreateRoom();
		waitFor(() -> backend.meetingRequests().size() > 0);
		// The voice SDK's create-room request reaches the meeting server with the user's id and
		// the session token that login returned in position.
		assertArrayEquals(new String[] {me.getCover(), me.getPosition()}, backend.meetingRequests().get(0));

		ChatPeer guest = peer("ann");
		guest.send(ChatProtocol.buildEnterRoom(room));
		guest.send(ChatProtocol.buildLeaveRoom(room));
		// Both join and leave lines must appear in the chat rows, built from the peer's nick.
		waitFor(() -> chatText(live).contains("ann进入房间") && chatText(live).contains("ann离开房间"));
		assertEquals(id(guest), owner.next(775).getLeaveRoomNTF().getUserId());
		live.findViewById(R.id.live_exit).performClick();
		controller.pause().stop().destroy();
		// Destroying the activity after the exit click is what makes the owner get the leave
		// notice for the app's user.
		assertEquals(AppState.currentUser.getCover(), owner.next(775).getLeaveRoomNTF().getUserId());
	}

	@Test
	public void theOwnerLeavingClosesTheRoom() throws Exception {
		ChatPeer owner = ownerInRoom();
		LiveActivity live = enter(me(0), room, -1);
		// The owner must be listed first, or his leave packet could arrive before the room knows
		// him.
		waitFor(() -> live.findUserByUid(id(owner)) != null);

		owner.send(ChatProtocol.buildLeaveRoom(room));
		waitFor(live::isFinishing);
		assertEquals("房间已关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chatGoesBothWaysWithFaces() throws Exception {
		ChatPeer owner = ownerInRoom();
		LiveActivity live = enter(me(0), room, -1);
		owner.next(774);

		// A click with empty input comes first: since next returns the first packet of this
		// command, a message sent for it would fail the check below.
		live.findViewById(R.id.live_send).performClick();
		live.inputEdit.setText("hi [`f_smile`]");
		live.findViewById(R.id.live_send).performClick();
		assertEquals("hi [`f_smile`]", owner.next(261).getChatMsg().getMessage());

		owner.say(ChatProtocol.MSG_TYPE_ROOM_TEXT, null, "yo [`f_cool`]");
		waitFor(() -> chatText(live).contains("yo"));
		Spanned row = (Spanned) live.messages.get(live.messages.size() - 1).getPayload();
		// A face code such as [`f_cool`] turns into an ImageSpan whose source is face/cool.png.
		assertEquals("face/cool.png", row.getSpans(0, row.length(), ImageSpan.class)[0].getSource());
	}

	@Test
	public void theFacePanelPagesHoldEveryFace() throws Exception {
		ownerInRoom();
		LiveActivity live = enter(me(0), room, -1);
		live.findViewById(R.id.live_face).performClick();
		ViewPager pager = (ViewPager) live.findViewById(R.id.live_face_pager);
		Set<View> pages = new HashSet<View>();
		// The pager holds only the pages near the current one as children, so each page is made
		// current and the main looper idled before collecting; the set drops pages seen twice.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < pager.getChildCount(); c++) {
				pages.add(pager.getChildAt(c));
			}
		}
		int faces = 0;
		for (View page : pages) {
			faces += ((GridView) page).getCount();
		}
		// The summed grid sizes must equal the number of files under assets/face.
		assertEquals(live.getAssets().list("face").length, faces);
	}

	@Test
	public void aGiftSpendsTheBalanceAndReachesTheRoom() throws Exception {
		backend.addGift(7, "rose", 30, 1, ICON);
		ChatPeer owner = ownerInRoom();
		LiveActivity live = enter(me(100), room, -1);
		// The gift must be in the local store and the owner in the room before a pick can be sent.
		waitFor(() -> new GiftStore(live).queryGiftById("7") != null && live.findUserByUid(id(owner)) != null);

		live.findViewById(R.id.live_gift).performClick();
		pickGift(live, "7");
		// The balance read through getUid drops from 100 to 70, the gift's price of 30.
		waitFor(() -> AppState.currentUser.getUid() == 70 && chatText(live).contains("rose"));
		assertEquals(id(owner), owner.next(1290).getGiftRoomNTF().getToUserId());
	}

	@Test
	public void aGiftPickedBeforeTheOwnerIsInTheRoomIsNotSent() throws Exception {
		backend.addGift(7, "rose", 30, 1, ICON);
		// The owner's room exists but no peer enters it, so the room has no owner present.
		room = backend.addUser(phone(), PASSWORD, "own");
		backend.addRoom(room, "party");
		LiveActivity live = enter(me(100), room, -1);
		waitFor(() -> new GiftStore(live).queryGiftById("7") != null);

		live.findViewById(R.id.live_gift).performClick();
		pickGift(live, "7");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(live.isFinishing());
		// The pick is dropped: the balance stays at 100 and the room stays open.
		assertEquals(100, AppState.currentUser.getUid());
	}

	@Test
	public void aFreeSeatIsBoughtAndAShortBalanceAsksForATopUp() throws Exception {
		ChatPeer owner = ownerInRoom();
		LiveActivity live = enter(me(150), room, -1);
		// The seat price comes from the backend; the test waits until it is loaded as 100.
		waitFor(() -> LiveActivity.HOST_SNATCH_LEVEL == 100);

		live.guest1Head.performClick();
		clickDialog(R.id.dialog_ok);
		assertEquals(1, owner.next(789).getGuestGetNTF().getGuestSeetInfo().getSeetIndex());
		// Seat 1 costs 100 of 150, leaving 50, so the second seat cannot be paid and the top-up
		// prompt shows.
		waitFor(() -> "me".contentEquals(live.guest1Head.getContentDescription()) && AppState.currentUser.getUid() == 50);

		live.guest2Head.performClick();
		clickDialog(R.id.dialog_ok);
		assertEquals("余额不足,请充值!", dialogText(R.id.dialog_content));
	}

	@Test
	public void theOwnerInvitesAnAnchorWhoAccepts() throws Exception {
		UserInfo me = me(0);
		LiveActivity live = myRoom(me);
		ChatPeer guest = comesIn(live, "ann");

		live.findViewById(R.id.live_invite).performClick();
		ListView list = ((JAsyncDragListView) live.findViewById(R.id.live_invite_list)).getListView();
		waitFor(() -> list.isShown() && list.getChildCount() > 1);
		// Child i of the list shows the item at the first visible position plus i, so the guest's
		// row is found through that offset.
		for (int i = 0; i < list.getChildCount(); i++) {
			Object user = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (user instanceof UserInfo && ((UserInfo) user).getCover().equals(id(guest))) {
				list.getChildAt(i).findViewById(R.id.live_invite_list_item_invite).performClick();
			}
		}
		// The invited guest is offered seat index 0.
		assertEquals(0, guest.next(529).getInviteAnchor().getSeetIndex());
		guest.send(ChatProtocol.buildInviteAccept(me.getCover(), id(guest)));
		waitFor(() -> "ann".contentEquals(live.anchor2Head.getContentDescription()) && chatText(live).contains("邀请 ann 为主播"));

		headMenu(live.anchor2Head, R.id.popup_live_head_gift);
		guest.next(1809); // the seat taken, then freed: its holder is sent out
		assertEquals(1, guest.next(1809).getInviteNTF().getNtfType());
	}

	@Test
	public void anInvitedUserAcceptsAndEntersAsTheAnchor() throws Exception {
		ChatPeer owner = ownerInRoom();
		owner.next(518);
		UserInfo me = me(0);
		owner.send(ChatProtocol.buildInvite(me.getCover(), 0));
		next(InviteDialogActivity.class);
		clickDialog(R.id.dialog_ok);
		LiveActivity live = entered(me, startedRoom());
		// Accepting the invite starts the room with anchor2Head showing the app's user and
		// liveState set to 11.
		waitFor(() -> "me".contentEquals(live.anchor2Head.getContentDescription()) && LiveActivity.liveState == 11);
		assertEquals(me.getCover(), owner.next(1809).getInviteNTF().getInvitedUserId());
	}

	@Test
	public void speakingShowsTheCountdownAndStops() throws Exception {
		UserInfo me = me(0);
		LiveActivity live = myRoom(me);
		ChatPeer guest = comesIn(live, "ann");

		live.micButton.performClick();
		assertEquals(me.getCover(), guest.next(784).getSpeakNTF().getSpeakerId());
		waitFor(() -> live.tipText.getVisibility() == View.VISIBLE && "me".contentEquals(live.nameText.getText()));

		live.micButton.performClick();
		// The second click stops speaking, so the notice's action turns false.
		assertEquals(false, guest.next(784).getSpeakNTF().getAction());
		waitFor(() -> live.tipText.getVisibility() != View.VISIBLE && live.nameText.getText().length() == 0);
	}

	@Test
	public void theOwnerGoesLiveOnVideoAfterTheCountdownAndStops() throws Exception {
		UserInfo me = me(0);
		LiveActivity live = myRoom(me);
		ChatPeer guest = comesIn(live, "ann");

		live.findViewById(R.id.live_video).performClick();
		assertEquals(me.getCover(), guest.next(783).getMediaNTF().getOpUserId());
		// The notice goes out at once, while the text starting with 直播中 and the enabled mic button
		// appear only after the countdown.
		waitFor(() -> live.publisherView.getText().toString().startsWith("直播中") && live.micButton.isEnabled());
		live.findViewById(R.id.live_video).performClick();
		assertEquals(me.getCover(), guest.next(1807).getMediaLiveOverNTF().getOpUserId());
		waitFor(() -> live.publisherView.getVisibility() == View.GONE);
	}

	@Test
	public void theOwnerSendsASeatedUserOut() throws Exception {
		ChatPeer owner = ownerInRoom();
		LiveActivity live = enter(me(100), room, -1);
		waitFor(() -> LiveActivity.HOST_SNATCH_LEVEL == 100);
		// Seat 1 costs exactly the 100 coins given, so the purchase leaves a balance of zero.
		live.guest1Head.performClick();
		clickDialog(R.id.dialog_ok);
		owner.next(789);

		// The owner removing seat 1 sends its holder, the app's user, out of the room.
		owner.send(ChatProtocol.buildInviteDel(1));
		waitFor(live::isFinishing);
		assertEquals("你被房主踢出了房间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFullRoomTurnsAwayAUserWithoutVip() throws Exception {
		ChatPeer owner = peer("own");
		String room = backend.addRoom(id(owner), "party");
		// With a maximum of one and the owner already in, the app's user is the one turned away.
		backend.setRoomMax(room, 1);
		owner.send(ChatProtocol.buildEnterRoom(room));
		owner.next(518);
		me(0);
		LiveActivity live = launch(room, -1);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		clickDialog(R.id.dialog_ok);
		assertTrue(live.isFinishing());
	}

	@Test
	public void aLostConnectionIsMadeAgainAndTheRoomEnteredAgain() throws Exception {
		ChatPeer owner = ownerInRoom();
		UserInfo me = me(0);
		enter(me, room, -1);
		owner.next(774);

		backend.dropConnection(me.getCover());
		// poll does not block, so waitFor can retry it until the reconnect makes the room send the
		// enter notice again.
		waitFor(() -> owner.poll(774) != null);
	}

	// --- rules the jobs rest on ---

	@Test
	public void theMainScreenOpensTheOwnRoomAndBringsItBackWhileItRuns() throws Exception {
		UserInfo me = me(0);
		// A head picture is set because a host goes live only with one.
		backend.setPicture(me.getCover(), "http://127.0.0.1:1/me.png");
		backend.addRoom(me.getCover(), "mine");
		main.findViewById(R.id.main_live).performClick();
		entered(me, startedRoom());
		main.findViewById(R.id.main_live).performClick();
		// A second click while the room runs brings it forward with FLAG_ACTIVITY_REORDER_TO_FRONT
		// rather than starting it anew.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started().getFlags());
	}

	@Test
	public void theListBringsTheRunningRoomBackButEntersAClosedOneAnew() throws Exception {
		ChatPeer owner = ownerInRoom();
		owner.next(518);
		LiveActivity live = fromRoomList(me(0), room);
		tapRoom(room);
		// Tapping the running room starts an intent by this action, not a new LiveActivity
		// component.
		assertEquals("android.intent.action.LiveActivity", started().getAction());

		owner.send(ChatProtocol.buildLeaveRoom(room));
		waitFor(live::isFinishing);
		// Once the owner has closed the room the tap starts a fresh LiveActivity, which
		// startedRoom waits for.
		tapRoom(room);
		startedRoom();
	}

	@Test
	public void aGiftTheRoomDoesNotKnowIsFetchedByItsId() throws Exception {
		backend.addGift(8, "lily", 10, 1, ICON);
		ChatPeer owner = ownerInRoom();
		LiveActivity live = enter(me(0), room, -1);
		waitFor(() -> new GiftStore(live).queryGiftById("8") != null && live.findUserByUid(id(owner)) != null);
		// Gift 9 is added after the room loaded its gifts, and the owner gets 10 coins, its price,
		// so he can send it.
		backend.addGift(9, "tulip", 10, 1, ICON);
		backend.addCoins(id(owner), 10);

		owner.send(ChatProtocol.buildGiftRoom("9", AppState.currentUser.getCover()));
		waitFor(() -> new GiftStore(live).queryGiftById("9") != null);
	}

	@Test
	public void theOwnerMutesASpeakingGuestAndTakesHimOffTheSeat() throws Exception {
		UserInfo me = me(0);
		LiveActivity live = myRoom(me);
		ChatPeer guest = peer("ann");
		// The 100 coins let the guest buy seat 1 before speaking.
		backend.addCoins(id(guest), 100);
		guest.send(ChatProtocol.buildEnterRoom(room));
		guest.send(ChatProtocol.buildGuestGet(1));
		guest.send(ChatProtocol.buildSpeak(true));
		waitFor(() -> live.isTalking() && "ann".contentEquals(live.guest1Head.getContentDescription()));

		headMenu(live.guest1Head, R.id.popup_live_head_attention);
		// The attention option mutes the speaking guest for 120 seconds, as the chat row shows.
		waitFor(() -> !live.isTalking() && chatText(live).contains("ann被禁言 120 秒"));
		headMenu(live.guest1Head, R.id.popup_live_head_search);
		// The search option frees seat 1, so the guest gets the notice for that seat.
		assertEquals(1, guest.next(1809).getInviteNTF().getSeetIndex());
	}

	// --- helpers ---

	private static String phone() {
		// Counts up from 1 and pads to four digits, so the first call gives 13777000001; past 9999
		// the number grows a digit.
		return "1377700" + String.format("%04d", ++users);
	}

	private static String id(ChatPeer peer) {
		// The tests use getCover as a user's id throughout.
		return peer.user.getCover();
	}

	/** The app's user "me": the folders the splash makes, then the login screen. */
	private UserInfo me(int coins) throws Exception {
		String phone = phone();
		backend.addCoins(backend.addUser(phone, PASSWORD, "me"), coins);
		// AppInitializer is run before login because it makes the folders the splash would.
		new AppInitializer(RuntimeEnvironment.getApplication());
		// Keeps the main screen that login returns, which the room list and launch helpers need.
		main = login(phone, PASSWORD);
		return AppState.currentUser;
	}

	/** A second user, on his own chat socket. */
	private ChatPeer peer(String nick) throws Exception {
		String phone = phone();
		backend.addUser(phone, PASSWORD, nick);
		// ChatPeer logs in over HTTP and on its own socket, so this user is fully connected once
		// it returns.
		ChatPeer peer = new ChatPeer(phone, PASSWORD);
		peers.add(peer);
		return peer;
	}

	/** The peer "own" opens his room "party" (kept in room) and enters it. */
	private ChatPeer ownerInRoom() throws Exception {
		ChatPeer owner = peer("own");
		room = backend.addRoom(id(owner), "party");
		owner.send(ChatProtocol.buildEnterRoom(room));
		return owner;
	}

	/** The app's user opens his room "mine" (kept in room) and enters it as its owner. */
	private LiveActivity myRoom(UserInfo me) throws Exception {
		room = backend.addRoom(me.getCover(), "mine");
		// The owner enters his own room with state 10; rooms opened from lists use -1.
		return enter(me, room, 10);
	}

	/** A peer enters the room; waits until the live room lists him. */
	private ChatPeer comesIn(LiveActivity live, String nick) throws Exception {
		ChatPeer guest = peer(nick);
		guest.send(ChatProtocol.buildEnterRoom(room));
		waitFor(() -> live.findUserByUid(id(guest)) != null);
		return guest;
	}

	/** The room's row of the main screen's room list is tapped. */
	private LiveActivity fromRoomList(UserInfo me, String roomId) throws Exception {
		tapRoom(roomId);
		return entered(me, startedRoom());
	}

	private void tapRoom(String roomId) throws Exception {
		ListView list = ((JAsyncDragListView) main.findViewById(R.id.roomList)).getListView();
		waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object page = list.getAdapter().getItem(i);
			// Rows that are not a RoomPage give no rooms and are skipped.
			List<RoomInfo> rooms = page instanceof RoomPage ? ((RoomPage) page).getRooms() : new ArrayList<RoomInfo>();
			for (int j = 0; j < rooms.size(); j++) {
				if (rooms.get(j).getRoomName().equals(roomId)) {
					// A fresh view is built for the row and the first room's panel or the second's
					// clicked by the room's index in the page.
					list.getAdapter().getView(i, null, list).findViewById(j == 0 ? R.id.item1_room_panel : R.id.item2_room_panel).performClick();
				}
			}
		}
	}

	/** LiveActivity.launch as the lists call it. */
	private LiveActivity enter(UserInfo me, String roomId, int state) throws Exception {
		return entered(me, launch(roomId, state));
	}

	private LiveActivity launch(String roomId, int state) throws Exception {
		RoomInfo room = new RoomInfo();
		room.setRoomName(roomId);
		// The room shown by this name is "party", as launch gets only a RoomInfo.
		room.setRoomCover("party");
		LiveActivity.launch(main, room, state, null);
		return startedRoom();
	}

	/** The live room the app started, created as Android would. */
	private LiveActivity startedRoom() throws Exception {
		Intent[] intent = new Intent[1];
		// The one-element array holds the intent the lambda finds; started intents for other
		// activities are taken and dropped until a LiveActivity one comes.
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& LiveActivity.class.getName().equals(intent[0].getComponent().getClassName()));
		// setup runs create, start and resume on the intent the app sent, and the controller is
		// kept for leave.
		controller = Robolectric.buildActivity(LiveActivity.class, intent[0]).setup();
		return controller.get();
	}

	/** Waits until this user is in the room's user list. */
	private LiveActivity entered(UserInfo me, LiveActivity live) throws Exception {
		// The user showing in the room's own list is how the tests know entering finished.
		waitFor(() -> live.findUserByUid(me.getCover()) != null);
		return live;
	}

	/** The gift of this id is picked in the open gift grid. */
	private static void pickGift(LiveActivity live, String giftId) {
		GridView grid = (GridView) live.findViewById(R.id.live_gift_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			// Gifts in the grid are matched by name, which holds the gift's id.
			if (((ContentDetail) grid.getItemAtPosition(i)).getName().equals(giftId)) {
				grid.performItemClick(null, i, i);
			}
		}
	}

	/** A head is tapped and an option of its menu that the user sees. */
	private static void headMenu(View head, int option) {
		head.performClick();
		View button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option);
		// The option must be visible to the user, not only present in the popup.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}

	private static String chatText(LiveActivity live) {
		StringBuilder text = new StringBuilder();
		for (Channel row : live.messages) {
			// Each row's payload is joined on its own line, so the checks can look for any text
			// that was shown.
			text.append(row.getPayload()).append('\n');
		}
		return text.toString();
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Idling the main looper runs the work the dialog click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
