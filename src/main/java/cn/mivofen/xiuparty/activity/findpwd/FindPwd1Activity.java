/*
 * First step of password recovery: it takes a phone number and asks the server, through
 * ItemFetchTask, to send an SMS code. The result comes back through FindPwd1SmsCallback, which
 * posts it to FindPwd1Handler on the main thread. The handler then either opens FindPwd2Activity
 * with the phone number and the returned code and label, or shows a toast and hides the loading
 * panel. Back, whether by button or key, opens LoginActivity and finishes this screen.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.task.ItemFetchTask;

public class FindPwd1Activity extends Activity implements View.OnClickListener{
	/**
	 * Message kind that FindPwd1Handler treats as error text.
	 */
	private final int zeroValue = 0;
	private final int oneValue = 1;
	private EditText phoneInput = null;
	private Button submitButton = null ;
	private LinearLayout loadingPanel=null;
	private ImageView backIcon=null;
	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity,
	 * the main thread; background results post here so that views change only on that thread.
	 */
	Handler messageHandler = new FindPwd1Handler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd1);
		
		initViews();
		// The loading panel starts hidden and is shown only while an SMS request runs.
		hideLoading();
	}

	private void initViews() {
		this.loadingPanel=(LinearLayout) this.findViewById(R.id.load);
		// Passing null still marks the panel clickable, so while it is visible it swallows taps
		// meant for the views beneath it.
		this.loadingPanel.setOnClickListener(null);
		this.phoneInput=(EditText) this.findViewById(R.id.find_username);
		this.submitButton=(Button) this.findViewById(R.id.find_submit);
		
		this.backIcon=(ImageView) this.findViewById(R.id.find_back);
		this.backIcon.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.find_back:
				goToLogin();
				break;
			case R.id.find_submit:
				// The empty check runs on the raw text, so input made only of spaces passes and is
				// sent trimmed.
				if(!TextUtils.isEmpty(this.phoneInput.getText())){
					this.sendSmsCode(this.phoneInput.getText().toString().trim());
				}else{
					Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
		}
	}
	
	/**
	 * Request an sms code for the phone number from the server
	 * @param phoneNumber
	 */
	private void sendSmsCode(String phoneNumber){
		showLoading();
		// The task runs in the background and reports to FindPwd1SmsCallback; the loading panel
		// stays up until the handler hides it or step two opens.
		new ItemFetchTask(this.getApplicationContext(), 
				phoneNumber, 
				2, 
				new FindPwd1SmsCallback(this))
			.execute(new String[]{""});
	}
	
	/**
	 * Open the second step after send sms code success
	 * @param result
	 */
	void openStep2(LabeledValue result){
		// Called by the handler only when the result code is 0; the phone number is read again
		// from the input field.
		Intent intent = new Intent(this, FindPwd2Activity.class);
		intent.putExtra(FindPwd2Activity.PHONE_EXTRA, this.phoneInput.getText().toString().trim());
		intent.putExtra(FindPwd2Activity.SMS_CODE_EXTRA, result.getCode());
		intent.putExtra(FindPwd2Activity.SMS_ID_EXTRA, result.getLabel());
		startActivity(intent);
        finish();
	}

	/**
	 * Open the third step
	 * @param result
	 */
	private void openStep3(LabeledValue result){
		Intent intent = new Intent(this, FindPwd3Activity.class);
		intent.putExtra(FindPwd2Activity.PHONE_EXTRA, this.phoneInput.getText().toString().trim());
		intent.putExtra(FindPwd2Activity.SMS_CODE_EXTRA, result.getCode());
		intent.putExtra(FindPwd2Activity.SMS_ID_EXTRA, result.getLabel());
		startActivity(intent);
        finish();
	}
	/**
	 * Open login page
	 */
	private void goToLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
        finish();
	}
	/**
	 * Releasing the back key leaves for the login screen, the same as the back icon.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			goToLogin();
		}
		return false;
	}


	protected void onStop() 
	{
		super.onStop();
		// Hiding on stop means a request still in flight shows no loading panel on return, though
		// its result still reaches the handler.
		this.hideLoading();
	}
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * Send error message
	 * @param error
	 */
	void showError(String error){
		// Posts the text instead of showing it here, so callbacks can call this from the task's
		// thread.
		Message msg = new Message();
		msg.what = zeroValue;
		msg.obj = error;
		messageHandler.sendMessage(msg);
	}
}
