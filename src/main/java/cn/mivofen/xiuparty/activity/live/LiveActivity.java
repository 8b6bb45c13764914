package cn.mivofen.xiuparty.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.sdk.voip.App;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineRmbRechargeActivity;
import cn.mivofen.xiuparty.adapter.GiftGridAdapter2;
import cn.mivofen.xiuparty.adapter.LiveChatAdapter;
import cn.mivofen.xiuparty.adapter.LiveInviteAdapter;
import cn.mivofen.xiuparty.anim.AnimUtils;
import cn.mivofen.xiuparty.audio.SoundPlayer;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.chat.AbsBaseMainFragmentActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.GiftStore;
import cn.mivofen.xiuparty.task.PopupManager;
import cn.mivofen.xiuparty.util.HtmlBuilder;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;
import cn.mivofen.xiuparty.widget.list.JAsyncGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live room: chat, gifts, seats, invitations, voice and the live stream of one room. Socket
 * events arrive on the reader thread and reach the views through LiveMessageHandler codes.
 */
public class LiveActivity extends AbsBaseMainFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final int MODE_VIDEO = 1;
	public static final int MODE_AUDIO = 2;
	private static final long LIVE_COUNTDOWN = 3, SPEAK_SECONDS = 60, BANNER_MILLIS = 5000;
	/** Views of seats 0 (the invited anchor) to 3; the owner sits in live_anchor1_head. */
	private static final int[] SEAT_VIEWS = {R.id.live_anchor2_head, R.id.live_guest1_head,
			R.id.live_guest2_head, R.id.live_guest3_head};

	/** The room of the live screen; null when there is none or it has closed. */
	public static RoomInfo liveRoom = null;
	/** 10 owner, 11 invited anchor, 12 on a guest seat; other values watch. */
	static int liveState = 0;
	/** Coins to grab a free guest seat and a taken one, as the room tells on entering. */
	static long HOST_SNATCH_LEVEL = 0, SEAT_SNATCH_LEVEL = 0;
	private static ObjectListener enterListener = null;

	TextView titleText, subtitleText, noticeText, timerText, tipText, nameText;
	TextView countdown1Text, countdown2Text, countdown3Text;
	ImageView anchor1Head, anchor2Head, guest1Head, guest2Head, guest3Head;
	LiveStreamView publisherView, playerView;
	View topShade, topBar, publisherHint, controlBar1, controlBar2, micButton;
	LiveChatAdapter messageAdapter;
	EditText inputEdit;
	final PopupManager faceHelper = new PopupManager();
	String speakingUid = "";
	int currentMode = MODE_VIDEO;
	Timer countdownTimer = null;
	boolean mediaActive = false;
	final LiveMessageHandler handler = new LiveMessageHandler(this);

	private RoomInfo room;
	final List<Channel> messages = new ArrayList<Channel>();
	private final List<UserInfo> roomUsers = new CopyOnWriteArrayList<UserInfo>();
	private final List<Setting2> seats = new ArrayList<Setting2>();
	private final List<UserInfo> invitedUsers = new ArrayList<UserInfo>();
	private final Map<String, Long> pendingInvites = new ConcurrentHashMap<String, Long>();
	private final List<ContentDetail> gifts = new ArrayList<ContentDetail>();
	private LiveInviteAdapter inviteAdapter;
	private GiftGridAdapter2 giftAdapter;
	private View facePanel, giftGrid, inviteList, uploadProgress, giftShow;
	private CheckBox broadcastBox;
	private UserInfo giftTarget;
	private Timer speakTimer;
	private long mediaStart, broadcastPrice;
	private boolean closing;
	private App voip;
	private SoundPlayer soundPlayer;

	/**
	 * The one entry to a room: state is 10 for the user's own room, -1 from lists and 0 from
	 * reminders; listener hears accept once the room is entered.
	 */
	public static void launch(Context context, RoomInfo room, int state, ObjectListener listener) {
		liveRoom = room;
		liveState = state;
		enterListener = listener;
		Intent intent = new Intent(context, LiveActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		room = liveRoom;
		voip = App.DiDiTalk_getInstance();
		soundPlayer = new SoundPlayer(this);
		titleText = (TextView) findViewById(R.id.live_title);
		subtitleText = (TextView) findViewById(R.id.live_subtitle);
		noticeText = (TextView) findViewById(R.id.live_notice);
		timerText = (TextView) findViewById(R.id.live_timer);
		tipText = (TextView) findViewById(R.id.live_tip);
		nameText = (TextView) findViewById(R.id.live_name);
		countdown1Text = (TextView) findViewById(R.id.live_countdown1);
		countdown2Text = (TextView) findViewById(R.id.live_countdown2);
		countdown3Text = (TextView) findViewById(R.id.live_countdown3);
		anchor1Head = (ImageView) findViewById(R.id.live_anchor1_head);
		anchor2Head = (ImageView) findViewById(R.id.live_anchor2_head);
		guest1Head = (ImageView) findViewById(R.id.live_guest1_head);
		guest2Head = (ImageView) findViewById(R.id.live_guest2_head);
		guest3Head = (ImageView) findViewById(R.id.live_guest3_head);
		publisherView = (LiveStreamView) findViewById(R.id.live_publisher);
		playerView = (LiveStreamView) findViewById(R.id.live_player);
		topShade = findViewById(R.id.live_top_shade);
		topBar = findViewById(R.id.live_top_bar);
		publisherHint = findViewById(R.id.live_publisher_hint);
		controlBar1 = findViewById(R.id.live_control_bar1);
		controlBar2 = findViewById(R.id.live_control_bar2);
		micButton = findViewById(R.id.live_mic);
		inputEdit = (EditText) findViewById(R.id.live_input);
		broadcastBox = (CheckBox) findViewById(R.id.live_broadcast);
		facePanel = findViewById(R.id.live_face_panel);
		giftGrid = findViewById(R.id.live_gift_grid);
		inviteList = findViewById(R.id.live_invite_list);
		// The inner list takes the layout's attributes, so the layout leaves it visible and the
		// outer view is hidden here until live_invite shows it.
		inviteList.setVisibility(View.GONE);
		uploadProgress = findViewById(R.id.live_upload_progress);
		giftShow = findViewById(R.id.live_gift_show);
		messageAdapter = new LiveChatAdapter(this, messages);
		((JAsyncDragListView) findViewById(R.id.live_chat_list)).setAdapter(messageAdapter);
		inviteAdapter = new LiveInviteAdapter(this, 1, invitedUsers, pendingInvites, roomUsers, new UserSelectListener(this));
		((JAsyncDragListView) inviteList).setAdapter(inviteAdapter);
		giftAdapter = new GiftGridAdapter2(this, gifts);
		((JAsyncGridView) giftGrid).setAdapter(giftAdapter);
		((JAsyncGridView) giftGrid).setOnItemClickListener(this);
		int[] clickable = {R.id.live_exit, R.id.live_mic, R.id.live_video, R.id.live_audio, R.id.live_invite,
				R.id.live_gift, R.id.live_face, R.id.live_send, R.id.live_anchor1_head};
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : SEAT_VIEWS) {
			findViewById(id).setOnClickListener(this);
		}
		titleText.setText(room.getRoomCover());
		refreshUi();
		sendPacket(ChatProtocol.buildEnterRoom(room.getRoomName()));
	}

	/**
	 * Back keeps the user in the room: the main screen comes forward and shows its floating way
	 * back (live status 104).
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		sendBroadcast(new Intent("broadcast_action_live_status").putExtra("broadcast_live_status", 104));
	}

	/**
	 * Leaving the screen leaves the room and hides the floating way back for good (105).
	 */
	@Override
	protected void onDestroy() {
		closing = true;
		sendPacket(ChatProtocol.buildLeaveRoom(room.getRoomName()));
		if (isTalking()) {
			stopVoice(isSelf(speakingUid));
		}
		stopTimer();
		if (liveRoom == room) {
			clearRoomState();
		}
		sendBroadcast(new Intent("broadcast_action_live_status").putExtra("broadcast_live_status", 105));
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.live_send:
			sendMessage();
			break;
		case R.id.live_face:
			ViewPager facePager = (ViewPager) findViewById(R.id.live_face_pager);
			if (facePager.getAdapter() == null) {
				faceHelper.initGiftPager(this, facePager, new FaceSelectListener(this));
			}
			facePanel.setVisibility(facePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.live_invite:
			inviteList.setVisibility(inviteList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.live_gift:
			chooseGift(ownerUser());
			break;
		case R.id.live_mic:
			// The speaker's tap stops the voice; anyone else's asks for the mic.
			sendPacket(ChatProtocol.buildSpeak(!isSelf(speakingUid)));
			break;
		case R.id.live_video:
		case R.id.live_audio:
			toggleMedia(v.getId() == R.id.live_video ? MODE_VIDEO : MODE_AUDIO);
			break;
		default:
			onSeatClick(v);
			break;
		}
	}

	/**
	 * A free guest seat is grabbed, another's guest seat too unless the owner looks; the owner's
	 * tap on another's seat opens its menu (mic, off the seat, and out: menu 3 for the anchor's
	 * seat, 1 for a guest's). The box opens unchecked: a mute is not lifted, it runs out.
	 */
	private void onSeatClick(View v) {
		int seat = -1;
		for (int i = 0; i < SEAT_VIEWS.length; i++) {
			if (SEAT_VIEWS[i] == v.getId()) {
				seat = i;
			}
		}
		UserInfo user = seat < 0 ? ownerUser() : findUserBySeat(seat);
		if (user == null && seat > 0) {
			faceHelper.loadUserGifts(this, HOST_SNATCH_LEVEL, new HostSnatchListener(this, seat));
		} else if (user != null && seat > 0 && liveState != 10 && !isSelf(user.getCover())) {
			faceHelper.loadUserGifts(this, SEAT_SNATCH_LEVEL, new SeatSnatchListener(this, seat));
		} else if (user != null && seat >= 0 && liveState == 10) {
			faceHelper.showLiveHeadMenuPopup(this, v, seat == 0 ? 3 : 1, false, user.getCover(),
					new RoomActionListener(this, user.getCover()));
		}
	}

	/**
	 * A checked broadcast box sends a paid room broadcast, which a short balance turns into the
	 * top-up dialog; an empty field sends nothing.
	 */
	private void sendMessage() {
		if (inputEdit.getText().toString().trim().length() <= 0) {
			return;
		}
		boolean broadcast = broadcastBox.isChecked();
		if (broadcast && AppState.currentUser.getUid() < broadcastPrice) {
			new DialogHelper().showTopUp(this, new BroadcastNoticeCallback(this));
			return;
		}
		Channel msg = new Channel();
		msg.setOwner(AppState.currentUser);
		msg.setCapacity(broadcast ? ChatProtocol.MSG_TYPE_PUBLIC : ChatProtocol.MSG_TYPE_ROOM_TEXT);
		msg.setPayload(SpannableString.valueOf(inputEdit.getText()));
		if (sendPacket(ChatProtocol.buildChatMsg(msg))) {
			HtmlBuilder builder = new HtmlBuilder();
			builder.appendColorValue(AppState.currentUser.getWechat(), getResources().getColor(R.color.hovn_peach));
			builder.appendColored(":", "");
			builder.appendSpanned(SpannableString.valueOf(inputEdit.getText()));
			msg.setPayload(builder.getText());
			updateChannel(msg);
			inputEdit.setText("");
		}
	}

	private void toggleMedia(int mode) {
		if (mediaActive) {
			sendPacket(ChatProtocol.buildMediaReportLiveTime(currentMode, (int) ((System.currentTimeMillis() - mediaStart) / 1000)));
			handler.sendEmptyMessage(1021);
		} else {
			currentMode = mode;
			mediaStart = System.currentTimeMillis();
			sendPacket(ChatProtocol.buildMedia(mode));
		}
	}

	/** The gift grid goes to target; a gift above the balance asks for a top-up instead. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentDetail gift = (ContentDetail) parent.getItemAtPosition(position);
		giftGrid.setVisibility(View.GONE);
		if (AppState.currentUser.getUid() < gift.getFileSize()) {
			new DialogHelper().showTopUp(this, new GiftNoticeCallback(this));
		} else if (giftTarget != null) {
			giveGift(gift.getName(), giftTarget.getCover());
		}
	}

	// --- reached from LiveMessageHandler and the helpers of this package ---

	void showBubble(String name, String text) {
		Channel row = new Channel();
		row.setRecording(true);
		HtmlBuilder builder = new HtmlBuilder();
		builder.appendColorValue(name, getResources().getColor(R.color.hovn_peach));
		builder.appendColored(text, "");
		row.setPayload(builder.getText());
		updateChannel(row);
	}

	/** The owner entered: the first anchor head shows him. */
	void addSeatUser(String nick, String address) {
		anchor1Head.setContentDescription(nick);
		loadHead(R.id.live_anchor1_head, address);
	}

	void logMessage(int code, String title, String text) {
		XiuLog.logInfo(code + " " + title + ": " + text);
	}

	/** A user left: the room says so, and the owner leaving closes it. */
	void showRoomNotice(String uid) {
		UserInfo user = findUserByUid(uid);
		if (user != null) {
			showBubble(user.getWechat(), getString(R.string.live_left));
			roomUsers.remove(user);
			if (user.getPageSize() == 10) {
				onRoomClosed();
			}
		}
		for (Setting2 s : new ArrayList<Setting2>(seats)) {
			if (s.getLabel().equalsIgnoreCase(uid)) {
				seats.remove(s);
			}
		}
		onRoomUserAck();
	}

	void applyChannel(Channel channel) {
		updateChannel(channel);
	}

	void updateChannel(Channel channel) {
		ChatProtocol.trimList(messages);
		messages.add(channel);
		handler.sendEmptyMessage(1033);
	}

	/** A gift went from one user to another in the room: its banner plays. */
	void showGiftAnimation(String fromUid, String toUid, int count, ContentDetail gift) {
		UserInfo from = findUserByUid(fromUid), to = findUserByUid(toUid);
		String text = getString(R.string.live_gift_sent, to == null ? toUid : to.getWechat(), gift.getDescription(), count);
		((TextView) giftShow).setText((from == null ? fromUid : from.getWechat()) + " " + text);
		AnimUtils.startAnim(giftShow);
		soundPlayer.play(R.raw.tip);
	}

	/** A gift the room knows reached toUid: the room's messages tell it. Nothing is sent. */
	void sendGift(String giftId, String toUid) {
		UserInfo to = findUserByUid(toUid);
		ContentDetail gift = new GiftStore(getApplicationContext()).queryGiftById(giftId);
		showBubble(to == null ? toUid : to.getWechat(), getString(R.string.live_gift_got, gift.getDescription()));
	}

	/** The gift grid's gift goes out to toUid. */
	void giveGift(String giftId, String toUid) {
		sendPacket(ChatProtocol.buildGiftRoom(giftId, toUid));
	}

	/** The room's gifts for the grid; one fetched by id joins the ones known. */
	void addRoomGifts(List<ContentDetail> list) {
		for (ContentDetail gift : list) {
			for (ContentDetail known : new ArrayList<ContentDetail>(gifts)) {
				if (known.getName().equals(gift.getName())) {
					gifts.remove(known);
				}
			}
			gifts.add(gift);
		}
		giftAdapter.notifyDataSetChanged();
	}

	/** Users are matched by id: a known one is replaced, a new one added. */
	void updateRoomUsers(List<UserInfo> users) {
		for (UserInfo user : users) {
			UserInfo known = findUserByUid(user.getCover());
			if (known != null) {
				roomUsers.remove(known);
			}
			roomUsers.add(user);
		}
	}

	void onRoomUserAck() {
		inviteAdapter.notifyDataSetChanged();
		subtitleText.setText(getString(R.string.live_online, roomUsers.size()));
		refreshSubtitle();
		refreshUi();
	}

	UserInfo findUserByUid(String uid) {
		for (UserInfo user : roomUsers) {
			if (user.getCover().equalsIgnoreCase(uid)) {
				return user;
			}
		}
		return null;
	}

	/** A seat holds one user and a user one seat. */
	void addSeatRecord(Setting2 record) {
		for (Setting2 s : new ArrayList<Setting2>(seats)) {
			if (s.getLevel() == record.getLevel() || s.getLabel().equalsIgnoreCase(record.getLabel())) {
				seats.remove(s);
			}
		}
		seats.add(record);
	}

	void seatUser(int slot, long time, UserInfo user) {
		if (slot < 0 || slot >= SEAT_VIEWS.length) {
			return;
		}
		// A seat is drawn again only when its user changes.
		ImageView head = (ImageView) findViewById(SEAT_VIEWS[slot]);
		String nick = user == null ? "" : user.getWechat();
		if (!nick.contentEquals("" + head.getContentDescription())) {
			head.setContentDescription(nick);
			head.setImageResource(R.drawable.temp_head);
			if (user != null) {
				loadHead(SEAT_VIEWS[slot], user.getAddress());
			}
		}
	}

	void enterInvitedMode() {
		refreshUi();
	}

	void addInvitee(String uid) {
		pendingInvites.remove(uid);
		UserInfo user = findUserByUid(uid);
		if (user != null && !invitedUsers.contains(user)) {
			invitedUsers.add(user);
		}
		inviteAdapter.notifyDataSetChanged();
	}

	void notifyInvite(String operatorNick, String targetNick) {
		showBubble(operatorNick, getString(R.string.live_invited, targetNick));
	}

	void enterHostMode() {
		showMicControls();
	}

	UserInfo findUserBySeat(int seat) {
		for (Setting2 s : seats) {
			if (s.getLevel() == seat) {
				return findUserByUid(s.getLabel());
			}
		}
		return null;
	}

	void enterGuestMode() {
		micButton.setVisibility(View.GONE);
	}

	void seatSnatched(int seat, long time, String uid) {
		refreshUi();
	}

	/** The room info came: the user list follows it. */
	void syncUi() {
		sendPacket(ChatProtocol.buildUserInfo(0, ""));
	}

	void onRoomClosed() {
		closing = true;
		room.setClosed(true);
		handler.sendEmptyMessage(1034);
	}

	/** After a lost connection the socket opens again and, once logged in, enters this room. */
	void reconnectRoom() {
		UserInfo me = AppState.currentUser;
		SocketManager.getInstance().connectAsync(getApplicationContext(), new RoomReconnectCallback(this),
				me.getNationality(), me.getFollowers(), me.getCover(), me.getPosition());
	}

	void reenterRoom() {
		sendPacket(ChatProtocol.buildEnterRoom(room.getRoomName()));
	}

	/** The room is entered: its seats come, then its info, the voice address and its gifts. */
	void refreshSeatList(List<Setting2> list) {
		seats.clear();
		seats.addAll(list);
		refreshUi();
		sendPacket(ChatProtocol.buildRoomInfo(room.getRoomName()));
		sendPacket(ChatProtocol.buildAudioUrl());
		sendPacket(ChatProtocol.buildRoomGiftInfo("0"));
		if (enterListener != null) {
			enterListener.accept(room);
			enterListener = null;
		}
	}

	boolean isRoomClosing() {
		return closing;
	}

	int getSeatIndex(String uid) {
		for (Setting2 s : seats) {
			if (s.getLabel().equalsIgnoreCase(uid)) {
				return s.getLevel();
			}
		}
		return -1;
	}

	boolean isTalking() {
		return speakingUid.length() > 0;
	}

	void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** The speaker's seat is marked and named; a speaker of this client gets a countdown. */
	void startVoice(boolean self, int seat) {
		voip.DiDiTalk_EnterRoom(room.getRoomName());
		voip.DiDiTalk_AudioPortOpt(self);
		UserInfo speaker = findUserByUid(speakingUid);
		nameText.setText(speaker == null ? "" : speaker.getWechat());
		seatHead(seat).setSelected(true);
		if (self) {
			speakTimer = new Timer();
			speakTimer.schedule(new CountdownTask(speakTimer, 1032, SPEAK_SECONDS), 0);
		}
	}

	void stopVoice(boolean self) {
		voip.DiDiTalk_LeaveRoom(room.getRoomName());
		if (self) {
			onTipHidden();
		}
	}

	void resetVoiceUi() {
		tipText.setVisibility(View.INVISIBLE);
		nameText.setText("");
	}

	void releaseSeat(int slot) {
		seatHead(slot).setSelected(false);
	}

	void refreshUi() {
		UserInfo owner = ownerUser();
		anchor1Head.setContentDescription(owner == null ? "" : owner.getWechat());
		for (int i = 0; i < SEAT_VIEWS.length; i++) {
			seatUser(i, 0L, findUserBySeat(i));
		}
		boolean anchor = liveState == 10 || liveState == 11;
		findViewById(R.id.live_video).setVisibility(anchor ? View.VISIBLE : View.GONE);
		findViewById(R.id.live_audio).setVisibility(anchor ? View.VISIBLE : View.GONE);
		findViewById(R.id.live_invite).setVisibility(liveState == 10 ? View.VISIBLE : View.GONE);
		micButton.setVisibility(anchor || liveState == 12 ? View.VISIBLE : View.GONE);
	}

	void refreshSubtitle() {
		subtitleText.setVisibility(View.VISIBLE);
	}

	void showBanner() {
		noticeText.setAlpha(1f);
		noticeText.setVisibility(View.VISIBLE);
	}

	void hideBanner() {
		noticeText.animate().alpha(0f).setStartDelay(BANNER_MILLIS).setDuration(1000).start();
	}

	/** Ends the countdown before a live; the mic comes back with it. */
	void stopTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		handler.sendEmptyMessage(1037);
	}

	void onTipHidden() {
		if (speakTimer != null) {
			speakTimer.cancel();
			speakTimer = null;
		}
	}

	void hideCountdown1() {
		countdown1Text.setVisibility(View.GONE);
	}

	void hideCountdown2() {
		countdown2Text.setVisibility(View.GONE);
	}

	void hideCountdown3() {
		countdown3Text.setVisibility(View.GONE);
	}

	void showUploadProgress() {
		uploadProgress.setVisibility(View.VISIBLE);
	}

	void hideUploadProgress() {
		uploadProgress.setVisibility(View.GONE);
	}

	void resetMedia() {
		mediaActive = false;
	}

	void hideMediaViews() {
		publisherView.hide();
		playerView.hide();
	}

	void clearAvatarsA() {
		anchor1Head.setImageDrawable(null);
		anchor2Head.setImageDrawable(null);
	}

	void clearAvatarsB() {
		guest1Head.setImageDrawable(null);
		guest2Head.setImageDrawable(null);
		guest3Head.setImageDrawable(null);
	}

	void clearSeats() {
		for (int id : SEAT_VIEWS) {
			findViewById(id).setContentDescription("");
		}
	}

	void showMicControls() {
		micButton.setVisibility(View.VISIBLE);
	}

	void showPlayerUi() {
		topBar.setVisibility(View.VISIBLE);
	}

	void clearRoomState() {
		liveRoom = null;
		liveState = 0;
		enterListener = null;
	}

	/** The top-up screen, told where the user comes from. */
	void showRoomTip(String where) {
		MineRmbRechargeActivity.launch(this, where);
	}

	/**
	 * The owner turns the seat's mic off: the server mutes uid for the ban's time (voice and room
	 * text). The protocol has no lifting of a ban, so false sends nothing.
	 */
	void setMicState(String uid, boolean muted) {
		if (muted) {
			sendPacket(ChatProtocol.buildRoomBan(room.getRoomName(), uid));
		}
	}

	/** The owner takes uid off his seat, whose holder is then told to leave the room (100000). */
	void removeUser(String uid) {
		sendPacket(ChatProtocol.buildInviteDel(getSeatIndex(uid)));
	}

	/** The owner sends target out: the protocol sends a user out only by freeing his seat. */
	void kickUser(UserInfo target) {
		removeUser(target.getCover());
	}

	/** The gift grid opens for target. */
	void chooseGift(UserInfo target) {
		giftTarget = target;
		giftGrid.setVisibility(View.VISIBLE);
	}

	/** The owner invites to the anchor seat, 0. */
	void inviteUser(UserInfo user) {
		pendingInvites.put(user.getCover(), System.currentTimeMillis());
		sendPacket(ChatProtocol.buildInvite(user.getCover(), 0));
	}

	private boolean isSelf(String uid) {
		return uid.equalsIgnoreCase(AppState.currentUser.getCover());
	}

	private UserInfo ownerUser() {
		for (UserInfo user : roomUsers) {
			if (user.getPageSize() == 10) {
				return user;
			}
		}
		return null;
	}

	private View seatHead(int slot) {
		return slot < 0 || slot >= SEAT_VIEWS.length ? anchor1Head : findViewById(SEAT_VIEWS[slot]);
	}

	private void loadHead(int viewId, String url) {
		if (url != null && url.length() > 0) {
			new SeatHeadLoader(this, viewId, url).start();
		}
	}

	/**
	 * Posts what with count, then count - 1 each second down to -1; the no-argument form counts
	 * the seconds before a live starts.
	 */
	class CountdownTask extends TimerTask {
		private final Timer timer;
		private final int what;
		private final long count;

		CountdownTask() {
			this(countdownTimer, 1031, LIVE_COUNTDOWN);
		}

		CountdownTask(Timer timer, int what, long count) {
			this.timer = timer;
			this.what = what;
			this.count = count;
		}

		@Override
		public void run() {
			if (count >= 0) {
				timer.schedule(new CountdownTask(timer, what, count - 1), 1000);
			}
			handler.obtainMessage(what, count).sendToTarget();
		}
	}

	// --- socket events, on the reader thread ---

	@Override
	public void onRoomSnapshot(int cmd, int result, boolean ok, String err, int maxCount, long rollMsgMoney,
			long seatNoneMoney, long seatHasMoney, long inviteTimeout, List<Setting2> seatList) {
		if (ok) {
			HOST_SNATCH_LEVEL = seatNoneMoney;
			SEAT_SNATCH_LEVEL = seatHasMoney;
			broadcastPrice = rollMsgMoney;
			handler.obtainMessage(1009, seatList).sendToTarget();
		} else if (result == ChatProtocol.ERR_ROOM_FULL) {
			handler.obtainMessage(1004, err).sendToTarget();
		} else if (result == ChatProtocol.ERR_ROOM_CLOSED) {
			handler.sendEmptyMessage(1034);
		} else {
			handler.obtainMessage(0, err).sendToTarget();
			handler.sendEmptyMessage(1004);
		}
	}

	@Override
	public void onUserInfo(int cmd, UserInfo user) {
		handler.obtainMessage(522, Collections.singletonList(user)).sendToTarget();
		handler.sendEmptyMessage(521);
		handler.obtainMessage(cmd, user).sendToTarget();
	}

	@Override
	public void onTextMessage(int cmd, String uid) {
		handler.obtainMessage(cmd, uid).sendToTarget();
	}

	@Override
	public void onGroupInfo(int cmd, Channel channel) {
		if (channel.getCapacity() == ChatProtocol.MSG_TYPE_PUBLIC || channel.getCapacity() == ChatProtocol.MSG_TYPE_PUBLIC_ALT) {
			handler.obtainMessage(1035, channel.getPayload()).sendToTarget();
			handler.sendEmptyMessage(1030);
		}
		boolean unknown = findUserByUid(channel.getOwner().getCover()) == null;
		handler.obtainMessage(cmd, new Object[] {unknown, channel}).sendToTarget();
	}

	@Override
	public void onAnnouncement(int cmd, ContentDetail gift) {
		handler.obtainMessage(cmd, gift).sendToTarget();
	}

	/** The base stores the room's gifts with their pictures; the grid shows them. */
	@Override
	public void onAnnouncementList(int cmd, boolean ok, String err, List<ContentDetail> list) {
		super.onAnnouncementList(cmd, ok, err, list);
		if (ok) {
			handler.post(new RoomGiftsRunnable(this, list));
		}
	}

	/** The handler takes a user list as 522 and its ack as 521. */
	@Override
	public void onUserListUpdate(int cmd, boolean ok, String err, int type, List<UserInfo> users) {
		if (ok) {
			handler.obtainMessage(522, users).sendToTarget();
			handler.sendEmptyMessage(cmd);
		}
	}

	@Override
	public void onRoomInfo(int cmd, RoomInfo info) {
		if (info != null) {
			handler.obtainMessage(1005, info.getRoomCover()).sendToTarget();
		}
		handler.sendEmptyMessage(cmd);
	}

	@Override
	public void onTripleMessage(int cmd, String masterId, String invitedId, String invitedNick) {
		pendingInvites.remove(invitedId);
		handler.obtainMessage(1028, invitedNick).sendToTarget();
	}

	@Override
	public void onCodedMessage(int cmd, String masterId, String invitedId, int seat) {
		handler.obtainMessage(cmd, new Object[] {masterId, invitedId, seat, isSelf(invitedId)}).sendToTarget();
	}

	/** An invitation's result: the seat was taken back, and its user is sent out (100000). */
	@Override
	public void onCodedRemoved(int cmd, String masterId, String invitedId, int seat) {
		handler.obtainMessage(cmd, invitedId).sendToTarget();
	}

	/** The server sent this user out of the room, as the seat's owner does through 100000. */
	@Override
	public void onKicked(int flag) {
		handler.obtainMessage(ChatProtocol.CMD_INVITE_RESULT, AppState.currentUser.getCover()).sendToTarget();
	}

	@Override
	public void onTimedMessage(int cmd, String uid, int seat, long time) {
		handler.obtainMessage(cmd, new Object[] {uid, seat, time, isSelf(uid)}).sendToTarget();
	}

	@Override
	public void onFlagMessageRemoved(int cmd, boolean on, String speakerId) {
		handler.obtainMessage(on ? 1010 : 1011, speakerId).sendToTarget();
	}

	@Override
	public void onGiftNotice(int cmd, Activity2 ban) {
		handler.obtainMessage(1027, ban).sendToTarget();
	}

	@Override
	public void onCountUpdate(int cmd, boolean ok, String err, long balance) {
		if (!ok) {
			handler.obtainMessage(0, err).sendToTarget();
		} else if (balance >= 0) {
			AppState.currentUser.setUid(balance);
		}
	}

	@Override
	public void onCountRemoved(int cmd, boolean ok, String err, long balance) {
		if (ok) {
			AppState.currentUser.setUid(balance);
		} else {
			handler.sendEmptyMessage(1026);
		}
	}

	@Override
	public void onCountKicked(int cmd, boolean ok, String err, long balance) {
		if (balance >= 0) {
			AppState.currentUser.setUid(balance);
		}
	}

	/** Media types other than the live ones are photo tokens of other screens. */
	@Override
	public void onFlagDetailed(int cmd, boolean ok, String err, int type, String url, String token) {
		if (type != MODE_VIDEO && type != MODE_AUDIO) {
			return;
		}
		if (ok) {
			publisherView.stream = url;
			sendPacket(ChatProtocol.buildMediaReportUrl(type, url));
			handler.sendEmptyMessage(1022);
		} else {
			handler.obtainMessage(0, err).sendToTarget();
		}
	}

	@Override
	public void onPairResult(int cmd, int type, String uid, String url) {
		if (!isSelf(uid)) {
			playerView.stream = url;
			handler.sendEmptyMessage(1024);
		}
	}

	@Override
	public void onTextRemoved(int cmd, String uid) {
		handler.obtainMessage(1038, uid).sendToTarget();
		if (!isSelf(uid)) {
			handler.sendEmptyMessage(1023);
		}
	}

	/**
	 * The voice server's address, split at its port: the VoIP client logs in there as this user
	 * with the session token, and HttpsClient posts to the whole URL.
	 */
	@Override
	public void onNumbered(String ip, int port) {
		voip.setSIPAddress(ip, "" + port);
		voip.DiDiTalk_initData(AppState.currentUser.getCover(), AppState.currentUser.getPosition(), port > 0 ? ip + ":" + port : ip);
	}

	@Override
	public void onConnectionLost() {
		handler.sendEmptyMessage(1036);
	}
}
