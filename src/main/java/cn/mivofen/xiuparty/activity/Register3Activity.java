/*
 * Final registration step: collects a nickname, sex, password and an optional invite code, checks
 * them in order, and submits a new UserInfo through submitUser together with the SMS data passed
 * from Register2Activity. The loading overlay is shown before submitting and hidden in onLoadDone
 * whatever the outcome. Back navigation returns to Register1Activity.
 */
package cn.mivofen.xiuparty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.mivofen.xiuparty.AbsStartChatActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.PopupManager;

public class Register3Activity extends AbsStartChatActivity implements View.OnClickListener {

	private EditText passwordInput = null;
	private EditText nicknameInput = null;
	private EditText inviteInput;
	private Button submitButton = null;
	private LinearLayout loadPanel = null;
	private ImageView backImage = null;
	private RadioButton boyRadio = null;
	private RadioButton girlRadio = null;

	/**
	 * Rebuilt from intent extras, with value holding the code string and label the SMS id; it is
	 * passed whole to submitUser.
	 */
	private LabeledValue smsInfo = null;
	private String phone = null;

	/**
	 * Stays empty until submit copies the invite field into it, untrimmed.
	 */
	protected String inviteCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register3);

		loadIntentExtras();
		bindViews();
		hideLoading();
	}

	private void loadIntentExtras() {
		smsInfo = new LabeledValue();
		smsInfo.setValue(getIntent().getStringExtra(Register2Activity.EXTRA_SMS_CODE));
		smsInfo.setLabel(getIntent().getStringExtra((Register2Activity.EXTRA_SMS_ID)));
		phone = getIntent().getStringExtra(Register2Activity.EXTRA_PHONE);
	}

	private void bindViews() {
		loadPanel = (LinearLayout) findViewById(R.id.load);
		// Setting even a null listener makes the overlay clickable, so while it is visible it
		// blocks taps beneath it.
		loadPanel.setOnClickListener(null);
		passwordInput = (EditText) findViewById(R.id.reg_pwd_1);
		nicknameInput = (EditText) findViewById(R.id.reg_nickname);

		inviteInput = (EditText) findViewById(R.id.invite_input);
		boyRadio = (RadioButton) findViewById(R.id.reg_sex_boy);
		girlRadio = (RadioButton) findViewById(R.id.reg_sex_girl);
		submitButton = (Button) findViewById(R.id.reg_submit);
		backImage = (ImageView) findViewById(R.id.reg_back);

		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	private void hideLoading() {
		loadPanel.setVisibility(View.GONE);
	}

	private void showLoading() {
		loadPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, before the switch, whichever view was tapped.
		new PopupManager().hideKeyboard(this, backImage);
		switch (v.getId()) {
		case R.id.reg_back: {
			goBack();
			break;
		}
		case R.id.reg_submit: {
			CacheCleaner verify = new CacheCleaner();
			String pwd1 = passwordInput.getText().toString().trim();
			String nickname = nicknameInput.getText().toString().trim();
			// Checks run in order and stop at the first failure with its toast: nickname, sex,
			// empty password, then CacheCleaner.isValidPassword.
			if (TextUtils.isEmpty(nicknameInput.getText())) {
				Toast.makeText(this, "请输入昵称!", Toast.LENGTH_SHORT).show();
			} else if (!boyRadio.isChecked() && !girlRadio.isChecked()) {
				Toast.makeText(this, "请选择性别!", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passwordInput.getText())) {
				Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			} else if (!verify.isValidPassword(pwd1)) {
				Toast.makeText(this, R.string.error_pwd, Toast.LENGTH_SHORT).show();
			} else {
				// The overlay goes up before submitUser, and onLoadDone takes it down.
				showLoading();
				UserInfo userInfo = new UserInfo();
				// Field mapping for the submitted user: phone in region, nickname in wechat,
				// password in birthday, and age 0.
				userInfo.setRegion(phone);
				userInfo.setWechat(nickname);
				userInfo.setBirthday(pwd1);
				userInfo.setAge(0);
				// Score records the sex, "1" for boy and "2" for girl; the earlier check ensures
				// at least one radio is checked.
				if (boyRadio.isChecked()) {
					userInfo.setScore("1");
				}
				if (girlRadio.isChecked()) {
					userInfo.setScore("2");
				}
				inviteCode = inviteInput.getText().toString();

				// true fills the position where Register1Activity passes lastLoginIsSameUser.
				submitUser(userInfo, smsInfo, inviteCode, true);
			}

			break;
		}
		default:
			break;

		}
	}

	private void goBack() {
		// No extras are set, so Register1Activity opens in non-bind mode.
		Intent intent = new Intent(this, Register1Activity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key release goes to Register1Activity; super.onKeyUp is not called, so the default
		// back handling on key up does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onLoadDone(boolean success) {
		// Hidden after success and failure alike, so a refused submit can be sent again.
		hideLoading();
	}
}
