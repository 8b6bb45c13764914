/*
 * Second step of password recovery: it shows the phone number from step one, checks the typed SMS
 * code with the server through ApiRequestTask, and can ask for a new code through ItemFetchTask. A
 * Timer thread counts down from 60 and posts each value to FindPwd2Handler, which keeps the resend
 * button disabled until the count drops below zero. Package-private fields such as smsResult,
 * inputCode, timerText and obtainCodeButton are shared with the handler and callbacks. Once the
 * code is verified, goToStep3 passes the phone, code and label on to FindPwd3Activity.
 */
package cn.mivofen.xiuparty.activity.findpwd;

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
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.task.ApiRequestTask;
import cn.mivofen.xiuparty.task.ItemFetchTask;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwd2Activity extends Activity implements View.OnClickListener
{
	/**
	 * Message kinds for FindPwd2Handler, kept apart from kind 0, which means a failed SMS request.
	 */
	static final int MSG_COUNTDOWN_TICK = 10000;
	static final int MSG_TOAST = 10001;
	static final int MSG_VERIFY_RESULT = 10002;
	/**
	 * Intent extra keys shared by all three steps.
	 */
	public static final String SMS_ID_EXTRA="PARAM_SMS_ID";
	public static final String SMS_CODE_EXTRA="PARAM_SMS_CODE";
	public static final String PHONE_EXTRA="PARAM_PHONE";
	private TextView phoneText=null;
	Context context;
	TextView timerText=null;
	LinearLayout timerPanel=null;
	private EditText smsCodeInput=null;
	Button obtainCodeButton=null;
	private Button submitButton = null ;
	private LinearLayout loadingPanel=null;
	private ImageView backButton=null;
	private Timer countdownTimer = null;
	/**
	 * Holds the code as value and the server's label; the label goes to ApiRequestTask, and after
	 * verification the value is replaced by the typed code.
	 */
	LabeledValue smsResult = null;
	private String phone = null;
	/**
	 * Saved before the request so the handler can copy it into smsResult once the server accepts
	 * it.
	 */
	String inputCode = "";
	Handler handler = new FindPwd2Handler(this);
	/**
	 * Read and decremented only in CountdownTask, on the timer thread; the handler receives each
	 * value inside a message.
	 */
	private int countdown = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd2);
		
		initData();
		initViews();
		hideLoading();
		// Needs initData (which sets phone) and initViews (which sets phoneText) to have run
		// first.
		this.phoneText.setText(this.phone);
		// The countdown starts at once because step one has just sent a code.
		startCountdown();
	}

	private void initData(){
		smsResult = new LabeledValue();
		smsResult.setValue(this.getIntent().getStringExtra(SMS_CODE_EXTRA));
		smsResult.setLabel(this.getIntent().getStringExtra(SMS_ID_EXTRA));
		phone = this.getIntent().getStringExtra(PHONE_EXTRA);
	}
	private void initViews() {
		context=this;
		this.loadingPanel=(LinearLayout) this.findViewById(R.id.load);
		this.loadingPanel.setOnClickListener(null);
		this.timerPanel = (LinearLayout) this.findViewById(R.id.find2_time_panel);
		this.timerText=(TextView)this.findViewById(R.id.find2_time);
		this.phoneText=(TextView)this.findViewById(R.id.find2_phone);
		this.smsCodeInput=(EditText)this.findViewById(R.id.find_sms_code);
		this.obtainCodeButton=(Button) this.findViewById(R.id.find_btn_obtain_sms_code);
		this.submitButton=(Button)this.findViewById(R.id.find_submit);
		
		this.backButton=(ImageView)this.findViewById(R.id.find_back);
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.obtainCodeButton.setOnClickListener(this);
	}
	/**
	 * Hide the loading
	 */
	final void hideLoading() {
		loadingPanel.setVisibility(View.GONE);
	}
	private void showLoading() {
		loadingPanel.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_back:
				goBackToStep1();
				break;
			case R.id.find_submit:
				inputCode = this.smsCodeInput.getText().toString().trim();
				if(!TextUtils.isEmpty(this.smsCodeInput.getText())){
					// No loading panel is shown for verification; the answer returns through
					// FindPwd2ResultCallback as MSG_VERIFY_RESULT or MSG_TOAST.
					new ApiRequestTask(this, smsResult.getLabel(),inputCode, phone, new FindPwd2ResultCallback(this)).execute(new String[]{""});
				}else{
					Toast.makeText(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.find_btn_obtain_sms_code:
				// The number is read from the displayed text, which holds the phone number from
				// the intent.
				this.requestSmsCode(this.phoneText.getText().toString().trim());
				break;
			default:
		}
	}
	
	/**
	 * Get sms code from server
	 * @param phoneNumber
	 */
	private void requestSmsCode(String phoneNumber){
		showLoading();
		new ItemFetchTask(this.getApplicationContext(),
				phoneNumber, 
				2, 
				new FindPwd2SmsCallback(this)).execute(new String[]{""});
	}
	
	/**
	 * Open the third step after validate sms code success.
	 */
	final void goToStep3(){
		Intent i = new Intent(this, FindPwd3Activity.class);
		i.putExtra(PHONE_EXTRA, this.phoneText.getText().toString().trim());
		// After a verified result this value is the typed code, because the handler sets it before
		// calling this method.
		i.putExtra(SMS_CODE_EXTRA, smsResult.getValue());
		i.putExtra(SMS_ID_EXTRA, smsResult.getLabel());
		startActivity(i);
		finish();
	}
	private void goBackToStep1(){
		Intent intent = new Intent(this, FindPwd1Activity.class);
		startActivity(intent);
        finish();
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.goBackToStep1();
		}
		return false;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Stopping the timer keeps ticks from being posted for a destroyed activity.
		this.stopCountdown();
	}

	final void startCountdown(){
		// Cancels any running timer first so that two timers never decrement the same counter;
		// this runs on create and again after each successful resend.
		this.stopCountdown();
		countdownTimer = new Timer();
		// Ticks post 60, 59, and so on down to 0, then -1, which re-enables the button; the timer
		// keeps posting -2, -3 and onward until it is stopped.
		this.countdown = 60;
		this.obtainCodeButton.setTextColor(Color.parseColor("#c2c2c8"));
		// The first tick fires at once and then every 1000 ms, so 0 arrives at 60 s and -1 at 61
		// s.
		countdownTimer.schedule(new CountdownTask(), 0, 1000);
	}
	private void stopCountdown() {
		if(countdownTimer!=null){
			countdownTimer.cancel();
			// purge drops the cancelled tasks, and clearing the field lets the null check here
			// skip an already stopped timer.
			countdownTimer.purge();
			countdownTimer=null;
		}
	}
	
	private class CountdownTask extends TimerTask{
		@Override
		public void run() {
			Message countdownTick = new Message();
			countdownTick.what = MSG_COUNTDOWN_TICK;
			// The post-decrement sends the current value and then lowers it, so the first tick
			// carries 60.
			countdownTick.obj = countdown--;
			handler.sendMessage(countdownTick);
		}
	}
}
