package cn.mivofen.xiuparty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.chat.AbsBaseMainFragmentActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.ConnectCallback;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.home.IndexRoomFragment;
import cn.mivofen.xiuparty.home.MessageListFragment;
import cn.mivofen.xiuparty.home.MineFragment;
import cn.mivofen.xiuparty.home.RankListFragment;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.task.LiveStartTask;
import cn.mivofen.xiuparty.task.push.PushNotifier;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;

/**
 * The main screen: the hall, rank, message and mine tabs behind the bottom buttons, the unread
 * badge, the floating "back to the live room" icon (broadcast_action_live_status, MainHandler
 * 104-108), starting the user's own room (RoomCreateCallback, MainHandler 100/101) and the exit
 * prompt (ExitConfirmListener). chatCallback sends the user back to login when the chat socket
 * fails. Incoming private messages are stored here; pushes that arrive while online are stored
 * and acknowledged (onLoginInfo).
 */
public class MainActivity extends AbsBaseMainFragmentActivity implements View.OnClickListener, ObjectListener {
	static Activity currentActivity = null;
	public static ConnectCallback chatCallback = new LoginRedirectCallback();

	RoomInfo liveInfo = null;
	Handler handler = new MainHandler(this);
	CircleImageView floatCircleView = null;
	WindowManager windowManager = null;
	WindowManager.LayoutParams windowParams = null;
	int pendingLiveCode = 0;
	TextView msgCountView = null;
	private View loadLayout = null;
	private View bottomBar = null;
	private View[] tabButtons = null;
	private Fragment[] tabs = null;
	private final StatusReceiver statusReceiver = new StatusReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		currentActivity = this;
		tabs = new Fragment[] {new IndexRoomFragment(), new RankListFragment(), new MessageListFragment(this), new MineFragment()};
		tabButtons = new View[] {findViewById(R.id.main_index), findViewById(R.id.main_rank), findViewById(R.id.main_message),
				findViewById(R.id.main_mine)};
		for (View button : tabButtons) {
			button.setOnClickListener(this);
		}
		findViewById(R.id.main_live).setOnClickListener(this);
		msgCountView = (TextView) findViewById(R.id.main_msg_count);
		bottomBar = findViewById(R.id.main_bottom);
		loadLayout = findViewById(R.id.main_load);
		loadLayout.setOnClickListener(null);

		windowManager = getWindowManager();
		windowParams = WindowParamsHolder.getLayoutParams();
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		windowParams.width = windowParams.height = (int) (56 * getResources().getDisplayMetrics().density);
		windowParams.y = windowParams.height * 2;
		floatCircleView = new CircleImageView(this, null);
		floatCircleView.setImageResource(R.drawable.logo);
		floatCircleView.setOnClickListener(this);

		IntentFilter filter = new IntentFilter("broadcast_action_live_status");
		filter.addAction("broadcast_action_message_count");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(statusReceiver, filter);
		}
		showTab(getIntent().getBooleanExtra("PARAM_REDIRECT_MESSAGE", false) ? 2 : 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("PARAM_REDIRECT_MESSAGE", false)) {
			showTab(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadCount(0);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	/**
	 * Shows one tab and hides the others; all four stay alive, so the message tab hears the chat
	 * socket from the start.
	 */
	void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			tabButtons[i].setSelected(i == index);
			if (!tabs[i].isAdded()) {
				transaction.add(R.id.main_content, tabs[i]);
			}
			if (i == index) {
				transaction.show(tabs[i]);
			} else {
				transaction.hide(tabs[i]);
			}
		}
		transaction.commit();
	}

	/**
	 * Unread private chats, invites, secretary messages and live reminders on the badge (102).
	 */
	private void updateUnreadCount(int isNew) {
		ChatRecordDao records = new ChatRecordDao(this);
		int unread = records.getUnreadPrivateChatCount() + records.getUnreadInviteCount() + records.getUnreadSecretaryCount()
				+ records.getUnreadLiveRemindCount();
		Message message = new Message();
		message.what = 102;
		message.obj = new Object[] {unread, isNew};
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		if (v == floatCircleView) {
			openLiveActivity();
			return;
		}
		switch (v.getId()) {
		case R.id.main_index:
			showTab(0);
			break;
		case R.id.main_rank:
			showTab(1);
			break;
		case R.id.main_message:
			showTab(2);
			break;
		case R.id.main_mine:
			showTab(3);
			break;
		case R.id.main_live:
			loadLayout.setVisibility(View.VISIBLE);
			new LiveStartTask(this, AppState.currentUser, new RoomCreateCallback(this)).execute("");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new DialogHelper().showExitConfirm(this, new ExitConfirmListener(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void hideLoading() {
		loadLayout.setVisibility(View.GONE);
	}

	void showError(String text) {
		Message message = new Message();
		message.what = 0;
		message.obj = text;
		handler.sendMessage(message);
	}

	/**
	 * Brings the running live room back to the front.
	 */
	void openLiveActivity() {
		Intent intent = new Intent(this, LiveActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Opens the user's own room as its owner (role 10).
	 */
	void enterRoom(RoomInfo room) {
		LiveActivity.launch(this, room, 10, new MainActivityCallback(this));
	}

	/**
	 * The server needs a head image and a named room first (codes 10/11).
	 */
	void reloadLive() {
		new DialogHelper().showCompleteProfile(this, new JumpToUserInfoListener(this, true));
	}

	/**
	 * The message tab's edit mode (Boolean) hides the bottom buttons.
	 */
	@Override
	public void accept(Object editing) {
		bottomBar.setVisibility((Boolean) editing ? View.GONE : View.VISIBLE);
	}

	@Override
	public void reject(Object result) {
	}

	/**
	 * A private message (36-38) or a private gift arrives: stored unread, then every screen hears
	 * the count broadcast (MainHandler 103).
	 */
	@Override
	public void onGroupRemoved(int opCode, Channel chat) {
		chat.setTitle(CommonUtils.generateUuid());
		new ChatRecordDao(getApplicationContext()).insertPrivateChatRecord(chat);
		handler.sendEmptyMessage(103);
	}

	@Override
	public void onGroupInfoTagged(int opCode, Channel chat, String giftId) {
		chat.setTitle(CommonUtils.generateUuid());
		new ChatRecordDao(getApplicationContext()).insertPrivateChatRecordWithExtra(chat, giftId);
		handler.sendEmptyMessage(103);
	}

	/**
	 * A push that arrives while online is handled as SocketLogin handles those waiting at login:
	 * PushNotifier stores and shows it, then the server gets its acknowledgement.
	 */
	@Override
	public void onLoginInfo(int loginCode, PushMessage loginInfo) {
		new PushNotifier().dispatchPush(getApplicationContext(), loginInfo, 1);
		sendPacket(ChatProtocol.buildPushMessageAck(loginInfo.getMsgId(), loginInfo.getToUid(), loginInfo.getDateTime()));
	}

	/**
	 * The live room's state codes go to MainHandler as they are; the count broadcast updates the
	 * badge.
	 */
	class StatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("broadcast_action_live_status".equals(intent.getAction())) {
				handler.sendEmptyMessage(intent.getIntExtra("broadcast_live_status", 0));
			} else {
				updateUnreadCount(intent.getIntExtra("broadcast_message_is_new", 0));
			}
		}
	}
}
