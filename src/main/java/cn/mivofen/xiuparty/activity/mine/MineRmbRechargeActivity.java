/*
 * A recharge screen. On creation it reads where it was opened from, builds the views and starts a
 * ListLoadTask for the current user, whose result goes to MineRmbRechargeCallback. Package-visible
 * fields rechargeList, userInfo and payInfo are state shared with the helper classes. refreshView
 * draws the title, balance and list from them, loadRechargeRecords needs userInfo set first, and
 * startPayThread needs payInfo set first. Balance changes go through updateBalance, which writes
 * to AppState.currentUser.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.VipRechargeAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.model.TaskResult;
import cn.mivofen.xiuparty.model.TextValue;
import cn.mivofen.xiuparty.task.ListLoadTask;
import cn.mivofen.xiuparty.task.RoomInfoTask;
import cn.mivofen.xiuparty.util.CommonUtils;

import java.util.List;

public class MineRmbRechargeActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView exitView = null;
	private TextView titleView = null;
	private TextView accountView = null;
	private ListView listView = null;
	private LinearLayout aboutLayout = null;

	private RoomInfoTask rechargeRecordTask = null;
	private ListLoadTask balanceTask;
	List<TaskResult> rechargeList = null;
	TaskResult userInfo;
	TextValue payInfo;
	/**
	 * Passed to the record task as the page number. It starts at 1 and nothing here changes it.
	 */
	private int page = 1;

	private static final String PARAM_WHERE = "param_where";
	String where = "";
	Handler handler = new MineRmbRechargeHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.init(this);
		Analytics.startPage("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onSessionStart(this);
		Analytics.endPage("");

	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.fragment_mine_recharge_mb);
		readExtras();
		initViews();
		loadBalance();
	}

	private void readExtras() {
		where = getIntent().getStringExtra(PARAM_WHERE);
	}

	/**
	 * context must be an Activity, because it is cast for the transition after startActivity; any
	 * other Context throws ClassCastException.
	 */
	public static void launch(Context context, String where) {
		Intent intent = new Intent(context, MineRmbRechargeActivity.class);
		intent.putExtra(PARAM_WHERE, where);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void loadBalance() {
		balanceTask = new ListLoadTask(this, AppState.currentUser,
				new MineRmbRechargeCallback(this));
		balanceTask.execute("");
	}

	private void initViews() {
		// Inflated with no parent and attached to the list as a footer later in this method.
		View tabFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.recharge_listview_footer, null);

		this.exitView = (ImageView) this.findViewById(R.id.recharge_maidian_exit);
		this.titleView = (TextView) this.findViewById(R.id.recharge_maidian_name);
		this.accountView = (TextView) this.findViewById(R.id.maidian_account);
		this.listView = (ListView) this.findViewById(R.id.rmbListview);
		this.aboutLayout = (LinearLayout) this.findViewById(R.id.rmb_about_more);
		aboutLayout.setBackgroundDrawable(CommonUtils.loadDrawableFromAssets(this, "rmbbanner.png"));

		this.aboutLayout.setOnClickListener(this);
		this.exitView.setOnClickListener(this);
		// The footer is added before refreshView sets any adapter, which older ListView versions
		// require.
		this.listView.addFooterView(tabFooter);
	}

	// Lets the callback classes add to the shown balance
	static void access$1800(MineRmbRechargeActivity activity, long gain) {
		activity.updateBalance(gain);
	}

	private void updateBalance(long gain) {
		// Adds gain to the stored balance and shows the new total, e.g. 100 plus 30 displays
		// "130"; a negative gain lowers it.
		AppState.currentUser.setBalance(AppState.currentUser.getBalance() + gain);
		this.accountView.setText(AppState.currentUser.getBalance() + "");
	}

	final void refreshView() {
		this.titleView.setText(AppState.currentUser.getWechat());
		this.accountView.setText(AppState.currentUser.getBalance() + "");

		// A new adapter is built on every call from the current rechargeList, with a success
		// callback tied to this activity.
		VipRechargeAdapter adapter = new VipRechargeAdapter(this, rechargeList,
				new MineRmbRechargeSuccessCallback(this));

		listView.setAdapter(adapter);
	}

	protected void loadRechargeRecords() {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.collect(this);
		// The channel string is parsed as an int, so a non-numeric channel throws
		// NumberFormatException before the task is created. The arguments after the product id are
		// page, 1 and the channel.
		this.rechargeRecordTask = new RoomInfoTask(this, AppState.currentUser,
				userInfo.getProductId(), this.page, 1, Integer.parseInt(deviceInfo.getChannel()),
				new MineRmbRechargeFailCallback(this));
		this.rechargeRecordTask.execute("");
	}

	public void startPayThread() {
		String rawData = payInfo.getText();
		// Payment runs on a new plain thread, off the UI thread, with the raw text taken from
		// payInfo.
		MineRmbAlipayTask runnable = new MineRmbAlipayTask(this, rawData);
		new Thread(runnable).start();
	}

	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		case R.id.recharge_maidian_exit:
			this.finish();
			// The exit uses the right-slide animation, the reverse of the left slide used by
			// launch and by the about screen.
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.rmb_about_more:
			Intent intent = new Intent(this, MineRmbAboutActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// balanceTask is always assigned in onCreate, so this cancels its request when the screen
		// is destroyed.
		balanceTask.cancelRequest();
	}

}
