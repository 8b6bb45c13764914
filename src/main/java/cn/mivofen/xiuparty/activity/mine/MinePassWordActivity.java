/*
 * Last step of setting a password after an SMS check. It receives the phone number, SMS code and
 * SMS id as extras and asks for the password twice. When both entries are valid and equal, it
 * broadcasts them with the password to this app's own package under the action
 * "UpdateUserInfoActivity", then closes. The back button and the back key close the screen without
 * sending anything.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.task.CacheCleaner;

public class MinePassWordActivity extends Activity implements View.OnClickListener {
	private EditText passwordEdit = null;
	private EditText repeatPasswordEdit = null;
	private Button submitButton = null;
	private LinearLayout loadLayout = null;
	private ImageView backView = null;

	private LabeledValue smsInfo = null;
	private String phone = null;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.bindphonepassword);
		readExtras();
		bindViews();
		hideLoading();
	}

	private void readExtras() {
		smsInfo = new LabeledValue();
		// The code is kept as the value and the id as the label, and they are read back in the
		// same pairing when broadcasting.
		smsInfo.setValue(getIntent().getStringExtra("PARAM_SMS_CODE"));
		smsInfo.setLabel(getIntent().getStringExtra("PARAM_SMS_ID"));
		this.phone = getIntent().getStringExtra("PARAM_PHONE");
	}

	private void bindViews() {
		this.loadLayout = (LinearLayout) this.findViewById(R.id.load);
		// Setting even a null listener marks the layout clickable, so while it is visible it takes
		// taps instead of passing them to the form beneath.
		loadLayout.setOnClickListener(null);
		this.passwordEdit = (EditText) this.findViewById(R.id.password_1);
		this.repeatPasswordEdit = (EditText) this
				.findViewById(R.id.repeat_password);
		this.submitButton = (Button) this.findViewById(R.id.password_submit);
		this.backView = (ImageView) this.findViewById(R.id.password_back);

		this.backView.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
	}

	private void hideLoading() {
		loadLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View pV) {
		CacheCleaner cleaner = null;
		String pwdStr = null;
		String confirmStr = null;
		switch (pV.getId()) {
		case R.id.password_back:
			goBack();
			break;
		case R.id.password_submit:
			cleaner = new CacheCleaner();
			pwdStr = passwordEdit.getText().toString().trim();
			confirmStr = repeatPasswordEdit.getText().toString().trim();
			// The confirmation field is checked first and leaves the switch early, so if both
			// fields are empty only the confirmation shows an error.
			if (TextUtils.isEmpty(repeatPasswordEdit.getText())) {
				repeatPasswordEdit.setError(getResources().getString(
						R.string.login_pwd_hint));
				break;
			}
			if (TextUtils.isEmpty(passwordEdit.getText())) {
				passwordEdit.setError(getResources().getString(
						R.string.login_pwd_hint));
			} else if (cleaner.isValidPassword(pwdStr)
					&& cleaner.isValidPassword(confirmStr)) {
				// The comparison uses the trimmed strings, so "abc " and "abc" match, and the
				// trimmed value is what gets sent.
				if (pwdStr.equals(confirmStr)) {
					Intent data = new Intent();

					data.putExtra("PARAM_PHONE", phone);
					data.putExtra("PARAM_SMS_CODE",
							smsInfo.getValue());
					data.putExtra("PARAM_SMS_ID", smsInfo.getLabel());
					data.putExtra("PARAM_PASSWORD", pwdStr);
					data.setAction("UpdateUserInfoActivity");
					// setPackage limits delivery to receivers inside this app.
					data.setPackage(getPackageName());
					this.sendBroadcast(data);
					finish();
				} else {
					Toast.makeText(this, R.string.error_pwd_not_same,
							Toast.LENGTH_SHORT).show();
					repeatPasswordEdit.setError(getResources().getString(
							R.string.error_pwd_not_same));
					// On a mismatch both fields are cleared, so the user must retype both.
					repeatPasswordEdit.setText("");
					passwordEdit.setText("");
				}
			} else {
				Toast.makeText(this, R.string.error_pwd, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	private void goBack() {
		this.finish();
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		// The back key closes the screen here. Returning false still leaves the event to default
		// handling.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
