/*
 * Runs the hall screen: on creation it sends the enter-hall packet, and that packet's ack supplies
 * the plain and pinned prices. Typed text is sent as a pinned (81) or plain (82) Channel only when
 * the balance covers the price for the checked mode. Each sent message waits in a FIFO queue, and
 * each send ack takes exactly one off it, so the code relies on acks arriving in send order.
 * Socket callbacks never touch views; they post to the handler instead, using 0 for error text, 2
 * for the price tip, 4 for a pager page, and 81 or 82 for a message to add.
 */
package cn.mivofen.xiuparty.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineRmbRechargeActivity;
import cn.mivofen.xiuparty.adapter.MessageSaloonAdapter;
import cn.mivofen.xiuparty.adapter.SaloonTopPagerAdapter;
import cn.mivofen.xiuparty.chat.AbsBaseFragmentActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ChannelState;
import cn.mivofen.xiuparty.task.PopupManager;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

/**
 * The hall: a group chat of everyone who entered it. Pinned messages (81) sit in the pager above
 * the list and in the list, plain ones (82) only in the list; each costs the price the enter-hall
 * ack names, and a balance below it offers a top-up (SaloonTopCallback).
 */
public class SaloonActivity extends AbsBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	Context context = this;
	EditText inputEdit = null;
	TextView tipText = null;
	ImageView[] dotViews = null;
	LinearLayout dotContainer = null;
	int currentDot = 0;
	JAsyncDragListView stateView = null;
	List<ChannelState> stateList = new ArrayList<ChannelState>();
	MessageSaloonAdapter stateAdapter = null;
	CompoundButton topCheck = null;
	private List<ChannelState> topList = new ArrayList<ChannelState>();
	private SaloonTopPagerAdapter topAdapter = null;
	private LinearLayout facePanel = null;
	private ViewPager facePager = null;
	/**
	 * Both prices stay 0 until the enter-hall ack arrives, so before that any non-empty text
	 * passes the balance check.
	 */
	private long msgMoney = 0;
	private long topMsgMoney = 0;
	/**
	 * Messages are offered on a click and polled in onCountUpdate; the concurrent queue lets both
	 * sides touch it.
	 */
	private final ConcurrentLinkedQueue<Channel> pendingMessages = new ConcurrentLinkedQueue<Channel>();
	Handler handler = new SaloonHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_saloon);
		inputEdit = (EditText) findViewById(R.id.message_saloon_input);
		tipText = (TextView) findViewById(R.id.message_saloon_tip);
		dotContainer = (LinearLayout) findViewById(R.id.message_saloon_top_dots);
		stateView = (JAsyncDragListView) findViewById(R.id.message_saloon_list);
		topCheck = (CompoundButton) findViewById(R.id.message_saloon_top_check);
		facePanel = (LinearLayout) findViewById(R.id.message_saloon_face_panel);
		facePager = (ViewPager) findViewById(R.id.message_saloon_face_pager);
		ViewPager topPager = (ViewPager) findViewById(R.id.message_saloon_top_pager);
		SaloonItemCallback itemCallback = new SaloonItemCallback(this);
		stateAdapter = new MessageSaloonAdapter(this, stateList, itemCallback);
		stateView.setAdapter(stateAdapter);
		topAdapter = new SaloonTopPagerAdapter(this, topList, itemCallback);
		topPager.setAdapter(topAdapter);
		topPager.setOnPageChangeListener(this);
		findViewById(R.id.message_saloon_back).setOnClickListener(this);
		findViewById(R.id.message_saloon_face).setOnClickListener(this);
		findViewById(R.id.message_saloon_send).setOnClickListener(this);
		inputEdit.setOnTouchListener(new SaloonTouchListener(this));
		// CMD 259 (named CMD_LOGOUT) enters the hall; the server answers CMD_ENTER_HALL_ACK.
		sendPacket(ChatProtocol.buildLogout());
	}

	/**
	 * The same object goes into both the pager's list and the chat list, so a message added here
	 * shows in both.
	 */
	void addChannelState(ChannelState state) {
		topList.add(state);
		topAdapter.notifyDataSetChanged();
		stateList.add(state);
		stateAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties both lists and enters the hall again; the stored prices are only replaced when the
	 * next ack arrives.
	 */
	void refreshSaloon() {
		topList.clear();
		topAdapter.notifyDataSetChanged();
		stateList.clear();
		stateAdapter.notifyDataSetChanged();
		sendPacket(ChatProtocol.buildLogout());
	}

	void sendMessageToOperator(String where) {
		MineRmbRechargeActivity.launch(this, where);
	}

	/**
	 * Only the face panel is hidden; the keyboard is left as it is.
	 */
	void hidePanels() {
		facePanel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_saloon_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.message_saloon_face:
			if (facePanel.getVisibility() == View.VISIBLE) {
				hidePanels();
				break;
			}
			// The gift pager is rebuilt each time the panel opens, with a new PopupManager, after
			// the keyboard is hidden.
			facePanel.setVisibility(View.VISIBLE);
			PopupManager helper = new PopupManager();
			helper.hideKeyboard(this, v);
			helper.initGiftPager(this, facePager, new SaloonFaceCallback(this, helper));
			break;
		case R.id.message_saloon_send:
			sendMessage();
			break;
		}
	}

	private void sendMessage() {
		if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
			return;
		}
		// For example, with the pin box checked, a pinned price of 50 and a balance of 30, the
		// top-up dialog opens and nothing is queued or sent.
		if (AppState.currentUser.getBalance() < (topCheck.isChecked() ? topMsgMoney : msgMoney)) {
			new DialogHelper().showTopUp(this, new SaloonTopCallback(this));
			return;
		}
		Channel message = new Channel();
		message.setOwner(AppState.currentUser);
		message.setCapacity(topCheck.isChecked() ? ChatProtocol.MSG_TYPE_81 : ChatProtocol.MSG_TYPE_82);
		message.setPayload(SpannableString.valueOf(inputEdit.getText()));
		message.setPassword(CommonUtils.getCurrentTimeSeconds());
		byte[] packet = ChatProtocol.buildChatMsg(message);
		// The hall shows rendered text as a SpannableStringBuilder, as the server's copies arrive;
		// the message waits for its ack, which may come before sendPacket returns.
		message.setPayload(new SpannableStringBuilder(message.getPayload()));
		pendingMessages.offer(message);
		// A failed send removes the message again, so the next ack is not paired with a message
		// the server never got.
		if (!sendPacket(packet)) {
			pendingMessages.remove(message);
		}
		inputEdit.setText("");
	}

	/**
	 * The enter-hall ack: the two prices, or the error's toast.
	 */
	@Override
	public void onRangeUpdate(int opCode, boolean status, String msg, long money, long topMoney) {
		// On success both prices are kept for sendMessage, and the tip text naming them goes out
		// as what 2.
		if (status) {
			msgMoney = money;
			topMsgMoney = topMoney;
			handler.sendMessage(handler.obtainMessage(2, getString(R.string.saloon_tip, money, topMoney)));
		} else {
			handler.sendMessage(handler.obtainMessage(0, msg));
		}
	}

	/**
	 * The ack of a sent message: the new balance, then the message joins the list.
	 */
	@Override
	public void onCountUpdate(int opCode, boolean success, String op, long sum) {
		// This replaces the base version without calling it, so no what-7 ack reaches a send-ack
		// handler and onSpendResult is not called.
		if (success) {
			// A negative sum means the server did not report the balance, so the stored balance is
			// left unchanged.
			if (sum >= 0) {
				AppState.currentUser.setBalance(sum);
			}
			Channel sent = pendingMessages.poll();
			if (sent != null) {
				// The what code is the message's capacity (81 or 82), so the sender's own message
				// reaches the list by the same path as other users' messages.
				handler.sendMessage(handler.obtainMessage(sent.getCapacity(), sent));
			}
		} else {
			// A failed ack still removes the oldest pending message, keeping the queue aligned
			// with later acks.
			pendingMessages.poll();
			handler.sendMessage(handler.obtainMessage(0, op));
		}
	}

	/**
	 * Hall messages of the others: 81 pinned, 82 plain (SaloonHandler).
	 */
	@Override
	public void onGroupKicked(int opCode, Channel channel) {
		handler.sendMessage(handler.obtainMessage(channel.getCapacity(), channel));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The page index is posted as what 4 rather than handled here.
		handler.sendMessage(handler.obtainMessage(4, position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
