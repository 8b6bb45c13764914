/*
 * Phone login builds a UserInfo from the two fields and hands it to submitUser; a third-party
 * login instead goes through ShareHelper, which answers through accept or reject. The load overlay
 * shows while an attempt runs, and onLoadDone hides it again. The screen closes only on success,
 * because startChat has already opened the main screen by then.
 */
package cn.mivofen.xiuparty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.mivofen.xiuparty.AbsStartChatActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.findpwd.FindPwd1Activity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.ShareHelper;

/**
 * Login by phone and password (login type 1), with links to registration and password recovery,
 * or through QQ, Weixin or Sina; this activity receives the third-party result as ShareHelper's
 * listener, as Register1Activity does.
 */
public class LoginActivity extends AbsStartChatActivity implements View.OnClickListener, ObjectListener {
	private EditText phoneInput = null;
	private EditText passwordInput = null;
	private View loadPanel = null;
	private ShareHelper loginHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The activity is both the host and the listener, so platform results come back to accept
		// and reject below.
		loginHelper = new ShareHelper(this, this);
		phoneInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);
		loadPanel = findViewById(R.id.load);
		// A null listener still makes the overlay clickable, so while it shows, it takes the
		// touches meant for the form under it.
		loadPanel.setOnClickListener(null);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_reg).setOnClickListener(this);
		findViewById(R.id.login_findpwd).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_wx).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			if (TextUtils.isEmpty(phoneInput.getText())) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passwordInput.getText())) {
				Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			} else {
				// As in Register3Activity: phone in region, password in birthday, type in age.
				UserInfo user = new UserInfo();
				user.setRegion(phoneInput.getText().toString().trim());
				user.setBirthday(passwordInput.getText().toString().trim());
				user.setWechat("");
				// Type 1 is neither 0 nor 5 to 7, so startChat does not open CompleteInfoActivity
				// after a phone login.
				user.setAge(1);
				loadPanel.setVisibility(View.VISIBLE);
				// False, because a password typed by hand is not an auto-login with the saved
				// account.
				submitUser(user, null, "", false);
			}
			break;
		case R.id.login_reg:
			startActivity(new Intent(this, Register1Activity.class));
			// Finishing means registration replaces this screen rather than stacking on it.
			finish();
			break;
		case R.id.login_findpwd:
			startActivity(new Intent(this, FindPwd1Activity.class));
			break;
		case R.id.login_qq:
			loginHelper.loginWithQQ();
			break;
		case R.id.login_wx:
			loginHelper.loginWithWeixin();
			break;
		case R.id.login_sina:
			loginHelper.loginWithSina();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper gets the platform screen's result and reports through accept or reject.
		loginHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onLoadDone(boolean success) {
		// The overlay is hidden for both outcomes; a failure keeps the screen open so the user can
		// try again.
		loadPanel.setVisibility(View.GONE);
		if (success) {
			finish();
		}
	}

	@Override
	public void accept(Object object) {
		UserInfo user = (UserInfo) object;
		loadPanel.setVisibility(View.VISIBLE);
		// If the platform account matches the saved login, isUserChanged is false and the flag
		// passed is true, so a returning account is treated as known.
		submitUser(user, null, "", !new CacheCleaner().isUserChanged(getApplicationContext(), user));
	}

	/**
	 * CODE_SUCCESS (3) means the profile is on its way; anything else ends the attempt.
	 */
	@Override
	public void reject(Object object) {
		// The object must be an Integer, or the cast throws; for example, 3 keeps the overlay up
		// and 2 hides it.
		loadPanel.setVisibility(ShareHelper.CODE_SUCCESS == (Integer) object ? View.VISIBLE : View.GONE);
	}
}
