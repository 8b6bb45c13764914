package cn.mivofen.xiuparty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.mivofen.xiuparty.AbsStartChatActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.UserInfo;

/**
 * A QQ, WeChat or Weibo sign-in that has no account yet: the user confirms the nickname and sex of
 * the platform profile, may give an invite code, and the account is registered (open-id register,
 * login types 5 to 7). The new user then goes on to complete the profile.
 */
public class ConfirmUserInfoActivity extends AbsStartChatActivity implements View.OnClickListener {
	/**
	 * The platform profile (login type 2 QQ, 3 WeChat, 4 Weibo), set by the starter.
	 */
	public static UserInfo newUser;

	private EditText nicknameInput;
	private RadioButton boyRadio;
	private RadioButton girlRadio;
	private LinearLayout loadPanel;
	private int loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_userinfo);
		nicknameInput = (EditText) findViewById(R.id.confirm_nickname);
		boyRadio = (RadioButton) findViewById(R.id.confirm_sex_boy);
		girlRadio = (RadioButton) findViewById(R.id.confirm_sex_girl);
		loadPanel = (LinearLayout) findViewById(R.id.load);
		loadPanel.setOnClickListener(null);
		findViewById(R.id.confirm_submit).setOnClickListener(this);
		loginType = newUser.getAge();
		nicknameInput.setText(newUser.getWechat());
		boyRadio.setChecked("1".equals(newUser.getScore()));
		girlRadio.setChecked("2".equals(newUser.getScore()));
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(nicknameInput.getText())) {
			Toast.makeText(this, "请输入昵称!", Toast.LENGTH_SHORT).show();
		} else if (!boyRadio.isChecked() && !girlRadio.isChecked()) {
			Toast.makeText(this, "请选择性别!", Toast.LENGTH_SHORT).show();
		} else {
			showInviteDialog();
		}
	}

	/**
	 * Both buttons close the dialog; closing it registers with whatever invite code was typed.
	 */
	private void showInviteDialog() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.invite_dialog, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(view);
		final EditText inviteInput = (EditText) window.findViewById(R.id.invite_input);
		window.findViewById(R.id.invite_cancel).setOnClickListener(new ConfirmUserInfoCancelListener(this, alertDialog));
		window.findViewById(R.id.invite_ok).setOnClickListener(new ConfirmUserInfoDismissListener(this, alertDialog));
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				register(inviteInput.getText().toString());
			}
		});
	}

	private void register(String inviteCode) {
		loadPanel.setVisibility(View.VISIBLE);
		newUser.setWechat(nicknameInput.getText().toString().trim());
		newUser.setScore(boyRadio.isChecked() ? "1" : "2");
		// Open-id register types follow the login types: QQ 2 gives 5, WeChat 6, Weibo 7.
		newUser.setAge(loginType + 3);
		submitUser(newUser, null, inviteCode, true);
	}

	@Override
	protected void onLoadDone(boolean success) {
		// As after phone registration: a failed load leaves the overlay visible.
		if (success) {
			loadPanel.setVisibility(View.GONE);
			finish();
		}
	}
}
