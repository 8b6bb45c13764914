/*
 * Second registration step: shows the phone number, runs a 60-second countdown and checks the
 * typed SMS code before moving on. Intent extras from Register1Activity fill smsInfo, phone and
 * registerType; a resend replaces smsInfo and restarts the countdown. Verification runs in
 * ApiRequestTask with Register2SmsCallback, and countdown ticks travel from a Timer thread to
 * handler as MSG_COUNTDOWN_TICK messages. openRegister3 and openMinePassword forward the phone and
 * the current smsInfo, then finish this screen.
 */
package cn.mivofen.xiuparty.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MinePassWordActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.task.ApiRequestTask;
import cn.mivofen.xiuparty.task.ItemFetchTask;

import java.util.Timer;
import java.util.TimerTask;

public class Register2Activity extends Activity implements View.OnClickListener {

	public static final String UPDATE_USER_INFO_TAG = "UpdateUserInfoActivity";

	public static final String EXTRA_SMS_ID = "PARAM_SMS_ID";
	public static final String EXTRA_SMS_CODE = "PARAM_SMS_CODE";
	public static final String EXTRA_PHONE = "PARAM_PHONE";
	public static final String EXTRA_PASSWORD = "PARAM_PASSWORD";

	private TextView phoneView = null;
	/**
	 * Fields without private can be reached by same-package classes that are given this activity,
	 * such as the handler and the SMS callback.
	 */
	TextView countdownView = null;
	private TextView titleView = null;
	LinearLayout countdownPanel = null;
	private EditText smsCodeInput = null;
	Button obtainCodeButton = null;
	private Button submitButton = null;
	private LinearLayout loadPanel = null;
	private ImageView backImage = null;
	private Timer countdownTimer = null;
	LabeledValue smsInfo = null;
	private String phone = null;
	int registerType = -1;

	// countdown tick
	static final int MSG_COUNTDOWN_TICK = 10000;

	// request failure text
	static final int MSG_TOAST = 10001;

	// sms code verification result
	static final int MSG_VERIFY_RESULT = 10002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2);

		// Extras must be read first, because bindViews uses registerType to choose the title.
		loadIntentExtras();
		bindViews();
		hideLoading();

		phoneView.setText(phone);
		// Register1Activity requested a code just before opening this screen, so the countdown
		// starts at once.
		startCountdown();
	}

	private void loadIntentExtras() {
		smsInfo = new LabeledValue();
		// The code arrives as a string and is kept in value; the SMS id is kept in label.
		smsInfo.setValue(getIntent().getStringExtra(EXTRA_SMS_CODE));
		smsInfo.setLabel(getIntent().getStringExtra((EXTRA_SMS_ID)));
		phone = getIntent().getStringExtra(EXTRA_PHONE);
		// Read under Register1Activity's key, where Register1Activity puts TYPE_BIND in bind mode;
		// when the extra is absent the value is -1.
		registerType = getIntent().getIntExtra(Register1Activity.EXTRA_PHONE, -1);
	}

	private void bindViews() {
		this.context = this;
		loadPanel = (LinearLayout) findViewById(R.id.load);
		// Setting even a null listener makes the overlay clickable, so while it is visible it
		// blocks taps on the views beneath it.
		loadPanel.setOnClickListener(null);
		titleView = (TextView) findViewById(R.id.reg2_title);
		countdownPanel = (LinearLayout) findViewById(R.id.reg2_time_panel);
		countdownView = (TextView) findViewById(R.id.reg2_time);
		phoneView = (TextView) findViewById(R.id.reg2_phone);
		smsCodeInput = (EditText) findViewById(R.id.reg_sms_code);
		obtainCodeButton = (Button) findViewById(R.id.reg_btn_obtain_sms_code);
		submitButton = (Button) findViewById(R.id.reg_submit);
		backImage = (ImageView) findViewById(R.id.reg_back);

		if (registerType == Register1Activity.TYPE_BIND) {
			titleView.setText(R.string.check_bind);
		}

		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		obtainCodeButton.setOnClickListener(this);

	}

	final void hideLoading() {
		loadPanel.setVisibility(View.GONE);
	}

	private void showLoading() {
		loadPanel.setVisibility(View.VISIBLE);
	}

	String inputCode;
	Context context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_back: {
			goBackToRegister1();
			break;
		}
		case R.id.reg_btn_obtain_sms_code: {
			// 请求获取短信校验码
			requestSmsCode(phoneView.getText().toString().trim());
			break;
		}
		case R.id.reg_submit: {
			// The trimmed code is what gets sent; the emptiness test uses the untrimmed text.
			inputCode = smsCodeInput.getText().toString().trim();
			if (!TextUtils.isEmpty(smsCodeInput.getText())) {
				// The SMS id, the typed code and the phone number are sent together. Register2Handler
				// moves on only for result 0 and names a wrong code (12).
				ApiRequestTask verifyCodeTask = new ApiRequestTask(this, smsInfo.getLabel(),
						inputCode, phone, new Register2SmsCallback(this));
				verifyCodeTask.execute("");
			} else { // 未输入短信验证码
				Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;

		}
	}

	private void requestSmsCode(String phoneNumber) {
		showLoading();
		// Same type choice as Register1Activity: 3 in bind mode, 1 otherwise.
		int type = registerType == Register1Activity.TYPE_BIND ? 3 : 1;
		ItemFetchTask getSmsCodeTask = new ItemFetchTask(getApplicationContext(), phoneNumber, type,
				new ObjectListener() {
					@Override
					public void accept(Object object) {
						hideLoading();
						LabeledValue smsInfo = (LabeledValue) object;
						if (smsInfo.getLabel().length() > 0) {
							// Only a reply with a non-empty label replaces the stored SMS data;
							// the countdown then restarts from 60.
							Register2Activity.this.smsInfo = smsInfo;
							startCountdown();
							Toast.makeText(Register2Activity.this, "短信验证码已经送达", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(Register2Activity.this, "短信验证码失效", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void reject(Object object) {
						Toast.makeText(Register2Activity.this, "短信发送失败，请稍后再亲点击", Toast.LENGTH_LONG)
								.show();
						hideLoading();
					}
				});
		// 获取短信注册码
		getSmsCodeTask.execute("");
	}

	final void openMinePassword() {
		Intent intent = new Intent(this, MinePassWordActivity.class);
		intent.putExtra(EXTRA_PHONE, phoneView.getText().toString().trim());
		// Passes getCode, while openRegister3 passes getValue; loadIntentExtras fills only value
		// and label from the intent.
		intent.putExtra(EXTRA_SMS_CODE, smsInfo.getCode());
		intent.putExtra(EXTRA_SMS_ID, smsInfo.getLabel());

		startActivity(intent);
		finish();
	}

	final void openRegister3() {
		Intent intent = new Intent(this, Register3Activity.class);
		intent.putExtra(EXTRA_PHONE, phoneView.getText().toString().trim());
		intent.putExtra(EXTRA_SMS_CODE, smsInfo.getValue());
		intent.putExtra(EXTRA_SMS_ID, smsInfo.getLabel());
		startActivity(intent);
		finish();
	}

	private void goBackToRegister1() {
		// The intent carries no extras, so Register1Activity opens with registerType -1 and its
		// non-bind title.
		Intent intent = new Intent(this, Register1Activity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key release goes to Register1Activity; because super.onKeyUp is not called,
		// Activity's default back handling on key up does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackToRegister1();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its thread no longer posts ticks to handler once the screen is gone.
		cancelCountdown();
	}

	// 开启倒计时
	final void startCountdown() {
		// Any running timer is cancelled first, so only one countdown ticks at a time.
		cancelCountdown();
		countdownTimer = new Timer();
		obtainCodeButton.setTextColor(Color.parseColor("#c2c2c8"));
		secondsLeft = 60;
		// With no initial delay and a 1000 ms period, the first tick fires at once.
		countdownTimer.schedule(new CountdownTask(), 0, 1000);
	}

	// 取消倒计时
	private void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	Handler handler = new Register2Handler(this);

	// 倒计时
	private int secondsLeft = 0;

	/**
	 * Runs on the Timer thread. Each run posts the current count and then decrements it, so the
	 * messages carry 60, 59, 58 and so on, one per second; the task never stops itself, and only
	 * cancelCountdown ends the timer.
	 */
	private class CountdownTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = MSG_COUNTDOWN_TICK;
			msg.obj = secondsLeft--;
			handler.sendMessage(msg);
		}
	}

}
