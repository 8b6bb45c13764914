/*
 * VIP purchase screen: onCreate reads the caller's origin tag, fills the header from
 * AppState.currentUser, then starts a DetailFetchTask that reports to a
 * VipRechargeMessageCallback. The package-visible fields vipItems, currentItem and userInfo are
 * there for the callbacks to fill, and refreshVipList shows vipItems through a VipPackageAdapter.
 * startRechargeTask needs currentItem to be set and sends its product id to a RoomInfoTask.
 * startPayment passes userInfo's text as order info to a runnable on a new thread. onDestroy stops
 * both tasks.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.VipPackageAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.model.TextValue;
import cn.mivofen.xiuparty.model.TimeSlot;
import cn.mivofen.xiuparty.task.DetailFetchTask;
import cn.mivofen.xiuparty.task.RoomInfoTask;
import cn.mivofen.xiuparty.util.CommonUtils;

import java.util.List;

/**
 * VIP 充值
 * 
 * 
 * 
 */
public class MineVipRechargeActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Fixed recharge kind passed to RoomInfoTask for every order placed from this screen.
	 */
	private final static int rechargeType = 2;
	private final static String paramWhereKey = "param_where";

	private ImageView exitButton; // 退出按钮
	private LinearLayout aboutLayout; // 关于VIP
	private ListView vipListView; // VIP充值列表

	private DetailFetchTask vipInfoTask;
	private RoomInfoTask rechargeTask;

	TextValue userInfo;
	List<TimeSlot> vipItems;
	TimeSlot currentItem;
	String whereFrom = "";

	private TextView isVipText = null;
	private TextView vipNameText = null;
	int defaultCount = 5;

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

	Handler handler = new VipRechargeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_mine_recharge_vip);

		readIntentParams();
		initViews();
		loadVipInfo();
	}

	private void readIntentParams() {

		Intent intent = this.getIntent();
		// Null when the activity is launched without the extra, since no default is given.
		whereFrom = intent.getStringExtra(paramWhereKey);

	}

	/**
	 * 跳转方式
	 * 
	 * @param context
	 */
	public static void start2(Context context, String where) {
		// The caller must be an Activity. For an application or service Context, the cast below
		// throws ClassCastException after startActivity has already run.
		Intent intent = new Intent(context, MineVipRechargeActivity.class);
		intent.putExtra(paramWhereKey, where);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Needs currentItem to be set. The device channel string must parse as an int, or
	 * Integer.parseInt throws NumberFormatException before the task is created.
	 */
	protected void startRechargeTask() {
		DeviceInfo _device = new DeviceInfo();
		_device.init(this);

		rechargeTask = new RoomInfoTask(this, AppState.currentUser,
				currentItem.getProductId(), rechargeType, 1,
				Integer.parseInt(_device.getChannel()),
				new VipRechargePayCallback(this));
		rechargeTask.execute("");
	}

	private void loadVipInfo() {// 加载信息
		vipInfoTask = new DetailFetchTask(this, AppState.currentUser,
				new VipRechargeMessageCallback(this));
		vipInfoTask.execute("");
	}

	private void initViews() {// 初始化
		LayoutInflater _inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		exitButton = (ImageView) findViewById(R.id.recharge_vip_exit);
		aboutLayout = (LinearLayout) findViewById(R.id.recharge_vip_about);

		isVipText = (TextView) findViewById(R.id.recharge_is_vip);
		vipNameText = (TextView) findViewById(R.id.recharge_vip_name);

		vipListView = (ListView) findViewById(R.id.mViplistView);
		exitButton.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);

		aboutLayout.setBackgroundDrawable(CommonUtils.loadDrawableFromAssets(
				this, "vip_recharge_banner.png"));
		vipNameText.setText(AppState.currentUser.getWechat());
		// A duration of zero or less counts as non-VIP and shows no count.
		if (AppState.currentUser.getVipDuration() <= 0) {// 非VIP
			isVipText.setText("");
		} else {
			isVipText.setText(""
					+ AppState.currentUser.getVipDuration() + "");
		}

		// The footer is added before any adapter is set, which older ListView versions require.
		View _footer = _inflater.inflate(R.layout.vip_listview_footer, null);
		vipListView.addFooterView(_footer);
	}

	/**
	 * Example: a duration of 0 with count 30 sets 30, and a duration of 10 with count 30 sets 40.
	 * In both cases the label is refreshed and the VIP status becomes 1.
	 */
	final void addRechargeAmount(int count) {
		if (AppState.currentUser.getVipDuration() <= 0) {
			AppState.currentUser.setVipDuration((long) count);
			isVipText.setText(""
					+ (int) AppState.currentUser.getVipDuration()
					+ "");
		} else {
			AppState.currentUser
					.setVipDuration((long) (((int) AppState.currentUser.getVipDuration()) + count));
			isVipText.setText(""
					+ AppState.currentUser.getVipDuration() + "");
		}
		AppState.currentUser
				.setVipStatus(1);
	}

	final void refreshVipList() {
		vipNameText.setText(AppState.currentUser.getWechat());

		// A new adapter is built on every call, so the list shows the current vipItems; row
		// actions report to VipRechargeResultCallback.
		VipPackageAdapter vipAdapter = new VipPackageAdapter(this, vipItems,
				new VipRechargeResultCallback(this));
		vipListView.setAdapter(vipAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// rechargeTask stays null until a purchase starts, which is why both tasks are checked.
		if (vipInfoTask != null)
			vipInfoTask.stopLoading();
		if (rechargeTask != null)
			rechargeTask.abort();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recharge_vip_exit:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.recharge_vip_about:
			Intent intent = new Intent(this, MineVipSpecialActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

	public void startPayment() {
		// userInfo must already hold the order text. The runnable runs on its own thread, so its
		// work stays off the UI thread.
		final String orderInfo = userInfo.getText();
		Runnable payRunnable = new AlipayPayRunnable(this, orderInfo);

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
