/*
 * Collects a phone number and asks for an SMS code, then passes the code's id and value on to
 * Register2Activity; it also starts three third-party logins through ShareHelper. The int extra
 * stored under EXTRA_PHONE sets registerType, and TYPE_BIND changes the title, the SMS request
 * type and the back target, and is forwarded to the next screen. Third-party results come back
 * through onActivityResult to loginHelper, which reports to this activity's accept and reject;
 * accept submits the user through submitUser. loadPanel is shown before each request and hidden by
 * the callbacks, onStop or onLoadDone.
 */
package cn.mivofen.xiuparty.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.xiuparty.AbsStartChatActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.ItemFetchTask;
import cn.mivofen.xiuparty.task.ShareHelper;

public class Register1Activity extends AbsStartChatActivity implements View.OnClickListener, ObjectListener {

	/**
	 * Intent key for the register type, not for a phone number: it is read with getIntExtra here
	 * and in Register2Activity, and openRegister2 writes TYPE_BIND under it.
	 */
	public static final String EXTRA_PHONE = "phone";

	// 注册类型
	public static final int TYPE_BIND = 1;
	private final int initialType = 0;
	private final int bindType = 1;

	/**
	 * -1 means no type was given; the shown checks compare only against TYPE_BIND.
	 */
	private int registerType = -1;
	private EditText phoneInput = null;
	private Button submitButton = null;
	private LinearLayout loadPanel = null;
	private ImageView backImage = null;
	private TextView titleView = null;

	private Button qqButton = null;
	private Button wxButton = null;
	private Button sinaButton = null;

	/**
	 * Created with this activity as listener, so its login outcomes arrive in accept and reject
	 * below.
	 */
	private ShareHelper loginHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register1);

		// Read before initViews, which uses registerType to pick the title.
		registerType = getIntent().getIntExtra(EXTRA_PHONE, -1);

		loginHelper = new ShareHelper(this, this);

		initViews();
		hideLoading();

	}

	// 邀请码处理
	private void showInviteDialog() {

		LayoutInflater factory = LayoutInflater.from(this);// 提示框
		final LinearLayout view = (LinearLayout) factory.inflate(R.layout.invite_dialog, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(view, new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.width_280dp),
				getResources().getDimensionPixelSize(R.dimen.height_182dp)));
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		final EditText inviteInput = ((EditText) window.findViewById(R.id.invite_input));
		final TextView dismissView = (TextView) window
				.findViewById(R.id.invite_cancel);
		final TextView cancelView = (TextView) window
				.findViewById(R.id.invite_ok);
		dismissView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	private void initViews() {
		loadPanel = (LinearLayout) findViewById(R.id.load);
		// Setting even a null listener makes the overlay clickable, so while it is visible it
		// swallows taps meant for the buttons beneath it.
		loadPanel.setOnClickListener(null);

		titleView = (TextView) findViewById(R.id.reg_title);
		qqButton = (Button) findViewById(R.id.reg_qq);
		wxButton = (Button) findViewById(R.id.reg_wx);
		sinaButton = (Button) findViewById(R.id.reg_sina);

		// Bind mode only swaps the title; the rest of the layout stays the same.
		if (registerType == TYPE_BIND) {
			titleView.setText(R.string.check_bind);
		}
		phoneInput = (EditText) findViewById(R.id.reg_username);
		submitButton = (Button) findViewById(R.id.reg_submit);
		backImage = (ImageView) findViewById(R.id.reg_back);

		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		qqButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
	}

	/**
	 * Third-party login path: no SMS data and an empty invite code are passed, and
	 * lastLoginIsSameUser is forwarded unchanged.
	 */
	private void finishLogin(UserInfo userInfo, boolean lastLoginIsSameUser) {
		showLoading();
		submitUser(userInfo, null, "", lastLoginIsSameUser);
	}

	final void hideLoading() {
		loadPanel.setVisibility(View.GONE);
	}

	private void showLoading() {
		loadPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_back: {
			goBack();
			break;
		}
		case R.id.reg_submit: {
			// Emptiness is tested on the raw text, while the request uses the trimmed number.
			if (!TextUtils.isEmpty(phoneInput.getText())) {
				// 请求获取短信校验码
				requestSmsCode(phoneInput.getText().toString().trim());
			} else {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		}

		case R.id.reg_qq: {
			loginHelper.loginWithQQ();
			break;
		}
		case R.id.reg_wx:
			loginHelper.loginWithWeixin();
			break;
		case R.id.reg_sina: {
			loginHelper.loginWithSina();
			break;
		}
		default:
			break;

		}
	}

	private void requestSmsCode(String phoneNumber) {
		showLoading();
		// Bind mode asks for SMS type 3 and normal registration for type 1; Register2Activity
		// makes the same choice when resending.
		int type = registerType == TYPE_BIND ? 3 : 1;
		ItemFetchTask getSmsCodeTask = new ItemFetchTask(getApplicationContext(), phoneNumber, type,
				new ObjectListener() {
					@Override
					public void accept(Object object) {
						hideLoading();
						LabeledValue smsInfo = (LabeledValue) object;
						// An empty label is treated as an unusable code; otherwise the label and
						// code go on to Register2Activity.
						if (smsInfo.getLabel().length() <= 0) {
							Toast.makeText(Register1Activity.this, "短信验证码失效", Toast.LENGTH_SHORT).show();
						} else {
							openRegister2(smsInfo);
						}
					}

					@Override
					public void reject(Object object) {
						Toast.makeText(Register1Activity.this, "短信发送失败，请稍后再亲点击", Toast.LENGTH_LONG)
								.show();
						hideLoading();
					}
				});
		// 获取短信注册码
		getSmsCodeTask.execute("");
	}

	/**
	 * Finishes this screen after starting Register2Activity, so leaving the next screen relies on
	 * its own explicit navigation. The code is turned into a string with + "" because
	 * Register2Activity reads EXTRA_SMS_CODE with getStringExtra; for example, a code of 1234
	 * travels as "1234". In bind mode TYPE_BIND is sent again under EXTRA_PHONE so the next screen
	 * keeps the bind title and SMS type.
	 */
	final void openRegister2(LabeledValue valueCode2Id) {
		Intent intent = new Intent(this, Register2Activity.class);
		intent.putExtra(Register2Activity.EXTRA_PHONE, phoneInput.getText().toString().trim());
		intent.putExtra(Register2Activity.EXTRA_SMS_CODE, valueCode2Id.getCode() + "");
		intent.putExtra(Register2Activity.EXTRA_SMS_ID, valueCode2Id.getLabel());
		if (registerType == TYPE_BIND) {
			intent.putExtra(EXTRA_PHONE, TYPE_BIND);
		}
		startActivity(intent);
		finish();
	}

	private void openRegister3(LabeledValue valueCode2Id) {
		Intent intent = new Intent(this, Register3Activity.class);
		intent.putExtra(Register2Activity.EXTRA_PHONE, phoneInput.getText().toString().trim());
		intent.putExtra(Register2Activity.EXTRA_SMS_CODE, valueCode2Id.getCode());
		intent.putExtra(Register2Activity.EXTRA_SMS_ID, valueCode2Id.getLabel());
		startActivity(intent);
		finish();
	}

	/**
	 * Outside bind mode the user is sent to LoginActivity; in bind mode the activity only closes,
	 * without opening another screen.
	 */
	private void goBack() {
		if (registerType != TYPE_BIND) {
			// Register → 登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shown before the result is passed on, so the overlay covers the wait while loginHelper
		// completes the third-party login; accept or reject then decide whether it stays.
		showLoading();
		loginHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the overlay when the screen is left, so it is not still showing on return.
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Queues the text as message 0 on handler rather than acting on it directly.
	 */
	final void sendResultMessage(String toastText) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = toastText;
		handler.sendMessage(msg);
	}

	Handler handler = new Register1Handler(this);

	@Override
	protected void onLoadDone(boolean success) {
		// Only success hides the overlay here; on failure it stays until onStop or another
		// callback hides it.
		if (success) {
			hideLoading();
		}
	}

	@Override
	public void accept(Object object) {
		UserInfo userInfo = (UserInfo) object;
		// lastLoginIsSameUser is true when CacheCleaner reports the user unchanged. finish() runs
		// right after submitUser is started, without waiting for its outcome.
		finishLogin(userInfo, !new CacheCleaner().isUserChanged(getApplicationContext(), userInfo));
		finish();
	}

	@Override
	public void reject(Object object) {
		// The rejection value is read through its string form as an int; 3 keeps the overlay
		// shown, and any other value hides it.
		if (3 == Integer.parseInt("" + object)) {
			showLoading();
		} else {
			hideLoading();
		}
	}
}
