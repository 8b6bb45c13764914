/*
 * Final step: it takes the new password twice, checks it locally, and sends the phone, the
 * password and the code data carried from step two to the server through UserStatusTask. The
 * result goes through FindPwd3ResetCallback, which posts to FindPwd3Handler; success opens
 * LoginActivity, and failure shows a toast and hides loading. Back, whether by button or key,
 * opens FindPwd1Activity and finishes this screen.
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
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.UserStatusTask;

public class FindPwd3Activity extends Activity implements View.OnClickListener
{
	/**
	 * Message kind that FindPwd3Handler shows as error text; the handler uses 1 for success.
	 */
	private final int zeroValue = 0;
	private final int oneValue = 1;
	private EditText newPasswordInput = null;
	private EditText confirmPasswordInput=null;
	private Button submitButton = null ;
	private LinearLayout loadingPanel=null;
	private ImageView backButton=null;
	/**
	 * Rebuilt from the extras, with the code as value and the label as label, then passed whole to
	 * UserStatusTask.
	 */
	private LabeledValue smsResult = null;
	private String phone = null;
	Handler handler = new FindPwd3Handler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd3);
		
		initData();
		initViews();
		hideLoading();
	}

	private void initData(){
		smsResult = new LabeledValue();
		smsResult.setValue(this.getIntent().getStringExtra(FindPwd2Activity.SMS_CODE_EXTRA));
		smsResult.setLabel(this.getIntent().getStringExtra(FindPwd2Activity.SMS_ID_EXTRA));
		phone = this.getIntent().getStringExtra(FindPwd2Activity.PHONE_EXTRA);
	}
	private void initViews() {
		this.loadingPanel=(LinearLayout) this.findViewById(R.id.load);
		this.loadingPanel.setOnClickListener(null);
		this.newPasswordInput=(EditText) this.findViewById(R.id.find_pwd_1);
		this.confirmPasswordInput=(EditText) this.findViewById(R.id.find_pwd_2);
		this.submitButton=(Button)this.findViewById(R.id.find_submit);
		
		this.backButton=(ImageView)this.findViewById(R.id.find_back);
		this.backButton.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_back:
				goBackToStep2();
				break;
			case R.id.find_submit:
				// Checks run in order (empty, CacheCleaner.isValidPassword, then match), and the
				// first failure shows its toast; for example, two valid but different entries
				// reach the mismatch toast.
				String newPassword = newPasswordInput.getText().toString().trim();
				String againPassword = confirmPasswordInput.getText().toString().trim();
				// The check runs on the raw text, so input made only of spaces passes here and
				// reaches the validity check trimmed to "".
				if(TextUtils.isEmpty(newPasswordInput.getText())){
					Toast.makeText(this, "\u8bf7\u8f93\u5165\u5bc6\u7801!", Toast.LENGTH_SHORT).show();
				}
				else if(!new CacheCleaner().isValidPassword(newPassword)){
					Toast.makeText(this, R.string.error_pwd, Toast.LENGTH_SHORT).show();
				}else if(!newPassword.equals(againPassword+"")){
					Toast.makeText(this, R.string.error_pwd_not_same, Toast.LENGTH_SHORT).show();
				}else{
					// Loading stays up until the handler shows an error or the login screen opens.
					showLoading();
					// At this point againPassword equals newPassword, so the trimmed confirmation
					// is what gets sent.
					this.resetPassword(phone, againPassword, smsResult);
				}
				break;
			default:
		}
	}
	
	private void resetPassword(String phone,String password,LabeledValue result ){
		new UserStatusTask(getApplicationContext(), phone, password, result, new FindPwd3ResetCallback(this)).execute(new String[]{""});
	}
	
	/**
	 * Posts as kind 0 so the callback can report errors from the task's thread.
	 */
	final void showError(String error){
		Message msg = new Message();
		msg.what = zeroValue;
		msg.obj = error;
		handler.sendMessage(msg);
	}
	
	/**
	 * Called by the handler after a successful reset.
	 */
	final void goToLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
        finish();
	}
	
	private void goBackToStep2(){
		// Opens step one, so the user must request the SMS code again.
		Intent intent = new Intent(this, FindPwd1Activity.class);
		startActivity(intent);
        finish();
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.goBackToStep2();
		}
		return false;
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
