/*
 * Runs a one-to-one chat with the user described by the intent extras. startChat copies UserInfo
 * fields into extras, and readIntentExtras rebuilds them into toUser, which initViews and
 * loadMessages then use. Text and gift sends follow the same path: build a Channel record, insert
 * it into ChatRecordDao, send a packet, read the stored row back by its title, and post it to the
 * handler with what=0. Server callbacks and the count broadcast also route through the handler,
 * PrivateChatHandler, using integer codes. A text watcher limits the plain-text length and the
 * number of faces in the input.
 */
package cn.mivofen.xiuparty.activity.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.PrivateChatAdapter;
import cn.mivofen.xiuparty.activity.mine.MineRmbRechargeActivity;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.chat.AbsBaseFragmentActivity;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.image.ImagePreview;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.Session;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.task.EmojiFaces;
import cn.mivofen.xiuparty.task.GiftStore;
import cn.mivofen.xiuparty.task.PopupManager;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;
import cn.mivofen.xiuparty.widget.list.JAsyncGridView;

import com.zenlenix.sdk.camerasdk.CameraActivity;
import com.zenlenix.sdk.camerasdk.CameraCapture;
import com.zenlenix.sdk.camerasdk.FolderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrivateChatActivity extends AbsBaseFragmentActivity implements TextWatcher, View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {
	/**
	 * Codes for messages posted to handler. Other posts here use the literal codes 0, -1, 4 and 6,
	 * and the broadcast receiver uses MSG_RECEIVED.
	 */
	private static final int MSG_REFRESH = 1;
	private static final int MSG_SEND_OK = 2;
	private static final int MSG_SEND_FAIL = 3;
	private static final int MSG_PAY_OK = 4;
	private static final int MSG_PAY_FAIL = 5;
	private static final int MSG_PIC_OK = 6;
	private static final int MSG_PIC_FAIL = 7;
	private static final int MSG_RECEIVED = 8;
	/**
	 * Extra keys shared by startChat and readIntentExtras. Each key carries one UserInfo getter
	 * and is read back into the matching setter, for example EXTRA_TO_UID holds getCover() and
	 * goes back through setCover().
	 */
	public static final String EXTRA_TO_UID = "param_toUid";
	public static final String EXTRA_TO_NAME = "param_toName";
	public static final String EXTRA_SEX = "PARAM_SEX";
	public static final String EXTRA_BIRTHDAY = "PARAM_birthday";
	public static final String EXTRA_IS_VIP = "PARAM_isvip";
	public static final String EXTRA_CITY = "PARAM_city";
	public static final String EXTRA_HEAD = "PARAM_head";
	/**
	 * NO_VALUE and FIRST are the first argument to getPrivateChats: NO_VALUE for the initial load,
	 * FIRST for incremental fetches. FIRST is also used as a plain 0 elsewhere.
	 */
	private static final int NO_VALUE = -1;
	private static final int FIRST = 0;
	JAsyncDragListView chatList = null;
	private Button sendButton = null;
	private Button faceButton = null;
	private Button giftButton = null;
	EditText inputEdit = null;
	private TextView toNameText = null;
	private ImageView backButton = null;
	private ViewPager facePager = null;
	private LinearLayout facePanel = null;
	private LinearLayout spareLayout = null;
	private Button cameraButton = null;
	private LinearLayout giftPanel = null;
	private ImageView giftBackButton = null;
	private JAsyncGridView giftGrid = null;
	private TextView giftMoneyText = null;
	private Button giftPayButton = null;
	private ImageView picView = null;
	List<ContentDetail> giftList = new ArrayList<ContentDetail>();
	private PopupManager facePanelHelper = new PopupManager();
	PrivateChatAdapter chatAdapter = null;
	List<Session> messages = null;
	ChatRecordDao messageStore = null;
	private Drawable pendingPic = null;
	/**
	 * Registered in initViews and unregistered in onDestroy.
	 */
	private ChatReceiver receiver = new ChatReceiver();

	/**
	 * The context must be an Activity. The cast for the transition animation runs after
	 * startActivity, so any other context throws ClassCastException once the chat has already been
	 * launched.
	 */
	public static void startChat(Context activity, UserInfo userInfo) {
		Intent intent = new Intent(activity, PrivateChatActivity.class);
		intent.putExtra(EXTRA_TO_UID, userInfo.getCover());
		intent.putExtra(EXTRA_TO_NAME, userInfo.getWechat());
		intent.putExtra(EXTRA_SEX, userInfo.getScore());
		intent.putExtra(EXTRA_BIRTHDAY, userInfo.getQq());
		intent.putExtra(EXTRA_IS_VIP, userInfo.getOnlineStatus());
		intent.putExtra(EXTRA_CITY, userInfo.getNickname());
		intent.putExtra(EXTRA_HEAD, userInfo.getAddress());
		activity.startActivity(intent);
		((Activity) activity).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPause(this);
		Analytics.startPage("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onSessionStart(this);
		Analytics.endPage("");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_chat);
		// Order matters: initViews reads toUser.getWechat() and loadMessages reads
		// toUser.getCover(), so the extras have to be read first.
		readIntentExtras();
		initViews();
		setupGiftGrid(null);
		loadMessages();
		sendBroadcast(new Intent("broadcast_action_message_count"));
	}

	UserInfo toUser = null;

	/**
	 * Releasing any key while the gift panel is showing only closes the panel. Otherwise only back
	 * finishes the screen. It always returns false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (giftPanel.isShown()) {
			hideGiftPanel();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Marks the list held in memory read again when returning to this screen, then sends the
		// count broadcast, which this activity's own receiver also picks up.
		messageStore.markPrivateChatsRead(messages);
		sendBroadcast(new Intent("broadcast_action_message_count"));
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// CameraCapture sees every result before the base class does.
		CameraCapture.getInstance().handleResult(this, requestCode, resultCode,
				data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void readIntentExtras() {
		toUser = new UserInfo();
		toUser.setCover(getIntent().getStringExtra(
				EXTRA_TO_UID));
		toUser.setWechat(getIntent()
				.getStringExtra(EXTRA_TO_NAME));
		toUser.setScore(getIntent().getStringExtra(
				EXTRA_SEX));
		toUser.setQq(getIntent().getStringExtra(
				EXTRA_BIRTHDAY));
		// Defaults to 2 when the extra is missing.
		toUser.setOnlineStatus(getIntent().getIntExtra(
				EXTRA_IS_VIP, 2));
		toUser.setNickname(getIntent().getStringExtra(
				EXTRA_CITY));
		toUser.setAddress(getIntent().getStringExtra(
				EXTRA_HEAD));
	}

	private void initViews() {
		toNameText = (TextView) findViewById(R.id.private_chat_to_name);
		backButton = (ImageView) findViewById(R.id.private_chat_back);
		chatList = (JAsyncDragListView) findViewById(R.id.private_chat_list);
		sendButton = (Button) findViewById(R.id.private_chat_send);
		faceButton = (Button) findViewById(R.id.private_chat_face);
		giftButton = (Button) findViewById(R.id.private_chat_gift);
		inputEdit = (EditText) findViewById(R.id.private_chat_input);
		giftPanel = (LinearLayout) findViewById(R.id.private_chat_gift_panel);
		giftBackButton = (ImageView) findViewById(R.id.private_chat_gift_back);
		giftGrid = (JAsyncGridView) findViewById(R.id.private_chat_gift_grid);
		giftMoneyText = (TextView) findViewById(R.id.private_chat_gift_money);
		giftPayButton = (Button) findViewById(R.id.private_chat_gift_pay);
		facePager = (ViewPager) findViewById(R.id.private_chat_face_pager);
		facePanel = (LinearLayout) findViewById(R.id.private_chat_face_panel);
		cameraButton = (Button) findViewById(R.id.private_chat_camera);
		picView = (ImageView) findViewById(R.id.private_chat_pic_view);
		sendButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		giftPayButton.setOnClickListener(this);
		giftBackButton.setOnClickListener(this);
		giftGrid.setOnItemClickListener(this);
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		picView.setOnClickListener(this);
		inputEdit.setOnTouchListener(this);
		inputEdit.addTextChangedListener(this);
		chatList.setOnItemClickListener(new PrivateChatItemClickListener(this));
		toNameText.setText(toUser.getWechat());
		registerChatReceiver();
	}

	/**
	 * Fills the grid from GiftStore's queryAllGifts, replacing the initial empty list, and leaves
	 * the panel hidden.
	 */
	private void setupGiftGrid(final List<ContentDetail> giftlist) {
		giftList = new GiftStore(this).queryAllGifts();
		cn.mivofen.xiuparty.adapter.GiftGridAdapter2 giftAdapter = new cn.mivofen.xiuparty.adapter.GiftGridAdapter2(
				this, giftList);
		giftGrid.setAdapter(giftAdapter);
		hideGiftPanel();
	}

	private void loadMessages() {
		messageStore = new ChatRecordDao(this);
		// When no records exist, an empty list is put in its place so later add and addAll calls
		// have a list to work on. hideRapidMessages runs only on stored data.
		messages = messageStore.getPrivateChats(NO_VALUE, toUser.getCover());
		if (messages == null) {
			messages = new ArrayList<Session>();
		} else {
			messageStore.hideRapidMessages(messages);
		}
		chatAdapter = new PrivateChatAdapter(this, messages,
				new PrivateChatCommandCallback(this));
		chatList.setAdapter(chatAdapter);
		messageStore.markPrivateChatsRead(messages);
		chatList.post(new PrivateChatScrollTask(this));
	}

	/**
	 * Fetches with FIRST and appends the result to the existing list. A null result leaves the
	 * list and the adapter unchanged. A new ChatRecordDao replaces the one in the field on each
	 * call.
	 */
	final void refreshMessages() {
		messageStore = new ChatRecordDao(this);
		List<Session> newMessages = messageStore.getPrivateChats(FIRST,
				toUser.getCover());
		if (newMessages != null) {
			messageStore.markPrivateChatsRead(newMessages);
			messages.addAll(newMessages);
			chatAdapter.notifyDataSetChanged();
			messageStore.hideRapidMessages(messages);
			chatList.post(new PrivateChatScrollLaterTask(this));
		}
	}

	void appendMessage(final Session message) {
		// trimList runs before the add, so whatever limit ChatProtocol applies is enforced with
		// room left for the new message.
		cn.mivofen.xiuparty.chat.ChatProtocol.trimList(messages);
		messages.add(message);
		XiuLog.logError("msgPrivateNTF appendMsg "
				+ message.getChannel().getTopic());
		chatAdapter.notifyDataSetChanged();
		messageStore.markPrivateChatRead(message.getStatus());
	}

	private void showFacePanel() {
		facePanel.setVisibility(View.VISIBLE);
	}

	final void hideFacePanel() {
		facePanel.setVisibility(View.GONE);
	}

	private void showGiftPanel() {
		giftPanel.setVisibility(View.VISIBLE);
		// The balance is shown as plain digits. onItemClick later parses this text to compare
		// against the gift price.
		giftMoneyText.setText(new StringBuilder(String.valueOf(AppState.currentUser.getBalance()))
				.toString());
	}

	private void hideGiftPanel() {
		giftPanel.setVisibility(View.GONE);
	}

	/**
	 * Builds pendingPic from the file. If the file cannot be opened, pendingPic keeps its previous
	 * value and the error is only logged. Afterwards the preview is shown and handed to
	 * ImagePreview.
	 */
	void showPicPreview(final String filePath) {
		try {
			FileInputStream picStream = new FileInputStream(new File(filePath));
			pendingPic = Drawable.createFromResourceStream(getResources(),
					null, picStream, null);
			picStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pendingPic == null) {
			XiuLog.logError("view_resource_pic==null");
		}
		picView.setImageDrawable(pendingPic);
		picView.setAdjustViewBounds(true);
		picView.setVisibility(View.VISIBLE);
		ImagePreview.attach(picView);
	}

	private void hidePicPreview() {
		picView.setVisibility(View.GONE);
	}

	void openRecharge(final String orderId) {
		MineRmbRechargeActivity.launch(this, orderId);
	}

	/**
	 * Touching the input closes the face panel. Returning false lets the EditText still handle the
	 * touch and show the keyboard.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		hideFacePanel();
		return false;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.private_chat_send:
			// Whitespace-only input such as "   " trims to length 0 and is not sent.
			if (TextUtils.isEmpty(inputEdit.getText().toString())
					|| inputEdit.getText().toString().trim().length() <= 0) {
				return;
			}
			// The generated UUID title is the key used below to read the stored record back with
			// getPrivateChat.
			Channel targetdecodeNullable = new Channel();
			targetdecodeNullable.setTitle(CommonUtils.generateUuid());
			targetdecodeNullable.setOwner(AppState.currentUser);
			targetdecodeNullable.setHost(toUser);
			targetdecodeNullable.setPayload(SpannableString
					.valueOf(inputEdit.getText()));
			targetdecodeNullable.setTopic(cn.mivofen.xiuparty.chat.ChatProtocol
					.htmlToFaceText((SpannableString) targetdecodeNullable
							.getPayload()));
			targetdecodeNullable.setCapacity(36);
			targetdecodeNullable.setPassword(CommonUtils
					.getCurrentTimeSeconds());
			targetdecodeNullable.setOnlineCount(FIRST);
			targetdecodeNullable.setVisible(false);
			targetdecodeNullable.setRecording(false);
			targetdecodeNullable.setActive(1);
			// The record is stored before the packet goes out and before the read-back. Clearing
			// the input here fires the text watcher with nothing inserted.
			messageStore.insertPrivateChatRecord(targetdecodeNullable);
			inputEdit.setText("");
			sendPacket(cn.mivofen.xiuparty.chat.ChatProtocol
					.buildChatMsg(targetdecodeNullable));
			Message msg0 = new Message();
			msg0.what = 0;
			msg0.obj = messageStore.getPrivateChat(targetdecodeNullable
					.getTitle());
			handler.sendMessage(msg0);
			break;
		case R.id.private_chat_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.private_chat_face:
			// A fresh PopupManager is handed to the face callback on each open, separate from
			// facePanelHelper.
			PopupManager hide = new PopupManager();
			if (facePanel.getVisibility() == View.VISIBLE) {
				hideFacePanel();
				break;
			}
			showFacePanel();
			facePanelHelper.hideKeyboard(this, v);
			facePanelHelper.initGiftPager(this, facePager,
					new PrivateChatFaceCallback(this, hide));
			break;
		case R.id.private_chat_camera:
			// This only sends a media packet built with 0. The capture-source dialog is opened
			// from onPhotoUploadResult, not here.
			sendPacket(cn.mivofen.xiuparty.chat.ChatProtocol
					.buildMedia(FIRST));
			break;
		case R.id.private_chat_gift:
			showGiftPanel();
			break;
		case R.id.private_chat_gift_back:
			hideGiftPanel();
			break;
		case R.id.private_chat_gift_pay:
			openRecharge("");
			break;
		case R.id.private_chat_pic_view:
			// Tapping the preview drops the pending picture and hides it.
			pendingPic = null;
			hidePicPreview();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		ContentDetail giftItem = (ContentDetail) parent
				.getItemAtPosition(position);
		// Compares the displayed balance with the gift price. For example, with a balance of 50
		// and a price of 80 the top-up dialog opens; with 100 the gift is stored and sent. Text
		// that is not a number throws NumberFormatException.
		if (Long.parseLong("" + giftMoneyText.getText()) < giftItem
				.getFileSize()) {
			DialogHelper helper = new DialogHelper();
			helper.showTopUp(this, new PrivateChatGiftCallback(this));
		} else {
			Channel target = new Channel();
			target.setTitle(CommonUtils.generateUuid());
			target.setOwner(AppState.currentUser);
			target.setHost(toUser);
			target.setPassword(new StringBuilder(String.valueOf(CommonUtils
					.getCurrentTimeSeconds())).toString());
			target.setOnlineCount(FIRST);
			target.setVisible(false);
			target.setRecording(false);
			target.setActive(1);
			// Unlike a text send, the time is stored as a string and the gift name is passed as
			// the record's extra.
			messageStore.insertPrivateChatRecordWithExtra(target, giftItem.getName());
			Message msg0 = new Message();
			msg0.what = 0;
			msg0.obj = messageStore.getPrivateChat(target.getTitle());
			handler.sendMessage(msg0);
			Analytics.trackGift(getApplicationContext(), "", (int) giftItem.getFileSize());
			sendPacket(cn.mivofen.xiuparty.chat.ChatProtocol.buildGiftRoom(
					giftItem.getName(), toUser.getCover()));
		}
		// The panel closes whether or not the gift was sent.
		hideGiftPanel();
	}

	/**
	 * The range inserted by the latest edit, set in onTextChanged and used by afterTextChanged to
	 * remove that insert.
	 */
	private int changeStart = 0;
	private int changeCount = 0;

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		changeStart = start;
		changeCount = count;
	}

	@Override
	public void afterTextChanged(final Editable text) {
		// If the inserted text does not map to a face file name, it is removed when the text minus
		// face codes runs over 100 characters. For example, 98 characters plus a 5-character paste
		// gives 103, so those 5 are deleted. If it is a face, it is removed when hasTooManyFaces
		// is true. A delete re-enters the watcher with a count of 0.
		String originContent = cn.mivofen.xiuparty.chat.ChatProtocol
				.htmlToFaceText(SpannableString.valueOf(text));
		String changeContent = EmojiFaces.getFaceFileName(cn.mivofen.xiuparty.chat.ChatProtocol
				.htmlToFaceText(SpannableString.valueOf(text.subSequence(
						changeStart, changeStart + changeCount))));
		if (changeContent.equalsIgnoreCase("")) {
			if (EmojiFaces.stripFaceCodes(originContent).length() > 100) {
				text.delete(changeStart, changeStart + changeCount);
			}
		} else {
			if (EmojiFaces.hasTooManyFaces(originContent)) {
				text.delete(changeStart, changeStart + changeCount);
			}
		}
	}

	@Override
	public void onPrivateMessageNotify(final int requestId, final Channel zenlenixError) {
		// Reloads messages with FIRST and posts the list under MSG_PAY_FAIL. A null result posts
		// nothing.
		List<Session> failedMsgs = messageStore.getPrivateChats(FIRST, toUser.getCover());
		if (failedMsgs != null) {
			Message msg0 = new Message();
			msg0.what = MSG_PAY_FAIL;
			msg0.obj = failedMsgs;
			XiuLog.logError("msgPrivateNTF" + zenlenixError.getTopic());
			handler.sendMessage(msg0);
		}
	}

	@Override
	public void onSpendResult(final int requestId, final boolean success,
			final String erroInfo, long sum) {
		// A negative sum leaves the balance unchanged. On failure, the error text goes to the
		// handler with code -1.
		if (success) {
			if (sum >= 0) {
				AppState.currentUser.setBalance(sum);
			}
		} else {
			sendErrorMessage(erroInfo);
		}
	}
	
	private void sendErrorMessage(String message) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onGiftResult(int requestId, ContentDetail user) {}
	
	@Override
	public void onPrivateMessageResult(int requestId, Channel user, String orderId) {
		List<Session> orderMsgs = messageStore.getPrivateChats(FIRST, toUser.getCover());
		if (orderMsgs != null) {
			Message msg0 = new Message();
			msg0.what = MSG_PAY_FAIL;
			msg0.obj = orderMsgs;
			handler.sendMessage(msg0);
		}
	}

	@Override
	public void onBalanceResult(final int requestId, final boolean successed,
			final String errorCode, final long uin) {
		super.onBalanceResult(requestId, successed, errorCode, uin);
		if (successed) {
			if (uin >= 0) {
				AppState.currentUser.setBalance(uin);
			}
		} else {
			// A failed balance query posts code 6 with no payload.
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onPhotoUploadResult(final int requestId, final boolean success,
			final String erroinfo, final int sum, final String url,
			final String filePath) {
		super.onPhotoUploadResult(requestId, success, erroinfo, sum, url, filePath);
		if (success) {
			// The source dialog opens only when sum is 0 and neither the camera screen nor the
			// folder screen is on top, so a second dialog is not opened over an open picker. Saved
			// photos go under the external storage directory.
			if (sum == FIRST
					&& !CommonUtils.isTopActivity(this, CameraActivity.class)
					&& !CommonUtils.isTopActivity(this, FolderActivity.class)) {
				String saveDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/maidong/photo";
				CameraCapture.getInstance().showSourceDialog(this, -1,
						saveDir, new PrivateChatUploadCallback(this, url, filePath));
			}
		} else {
			// A failed upload posts code 4 with no payload.
			handler.sendEmptyMessage(4);
		}
	}

	Handler handler = new PrivateChatHandler(this);

	private void registerChatReceiver() {
		final IntentFilter intentFilter = new IntentFilter(
				"broadcast_action_message_count");
		// RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts sent from
		// this app. Older versions register without the flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	private void unregisterChatReceiver() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		// Paired with the single registration in initViews. Unregistering before super keeps the
		// receiver from firing into a destroyed screen.
		unregisterChatReceiver();
		super.onDestroy();
	}

	/**
	 * Every count broadcast, including those this activity sends from onCreate and onRestart,
	 * becomes an empty MSG_RECEIVED on the handler.
	 */
	class ChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			handler.sendEmptyMessage(MSG_RECEIVED);
		}
	}
}
