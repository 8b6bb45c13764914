/*
 * Walks the three registration screens and the QQ profile confirmation against the test backend.
 * askCode fills the phone on step one and returns step two, and fillStep3 reads the SMS code the
 * backend sent that phone and fills step three. The tests check the happy path, a submit refused
 * by the server, a QQ sign-in turned into a new account, and a missing phone, a wrong code and a
 * resent code.
 */
package cn.mivofen.xiuparty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends BackendTestBase {

	/**
	 * The code is requested on submit, so backend.smsCode only has a value for this phone after
	 * this returns.
	 */
	private Register2Activity askCode(Register1Activity step1, String phone) throws Exception {
		((EditText) step1.findViewById(R.id.reg_username)).setText(phone);
		step1.findViewById(R.id.reg_submit).performClick();
		return next(Register2Activity.class);
	}

	/** Enters the code sent to phone, then fills step three for a girl with password secret1. */
	private Register3Activity fillStep3(Register2Activity step2, String phone, String nickname) throws Exception {
		((EditText) step2.findViewById(R.id.reg_sms_code)).setText(backend.smsCode(phone));
		// With the right code the app goes on to step three, which next() waits for.
		step2.findViewById(R.id.reg_submit).performClick();
		Register3Activity step3 = next(Register3Activity.class);
		((EditText) step3.findViewById(R.id.reg_nickname)).setText(nickname);
		((EditText) step3.findViewById(R.id.reg_pwd_1)).setText("secret1");
		((RadioButton) step3.findViewById(R.id.reg_sex_girl)).setChecked(true);
		return step3;
	}

	@Test
	public void registerFromTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_reg).performClick();
		Register2Activity step2 = askCode(next(Register1Activity.class), "13900000011");
		Register3Activity step3 = fillStep3(step2, "13900000011", "Ann");
		step3.findViewById(R.id.reg_submit).performClick();
		// The new user goes on to complete the profile, over the main screen.
		next(CompleteInfoActivity.class);
		next(MainActivity.class);
		// The nickname is read back through getWechat and the girl choice through getScore, which
		// must give "2".
		assertEquals("Ann", AppState.currentUser.getWechat());
		assertEquals("2", AppState.currentUser.getScore());

		// A fresh login with the password chosen in step three proves the account works.
		login("13900000011", "secret1");
	}

	@Test
	public void aRefusedSubmitLeavesTheFormFreeForAnotherTry() throws Exception {
		Register2Activity step2 = askCode(Robolectric.buildActivity(Register1Activity.class).setup().get(), "13900000013");
		Register3Activity step3 = fillStep3(step2, "13900000013", "Cy");
		// Someone else registers the number meanwhile, so the server refuses this submit.
		backend.addUser("13900000013", "other1", "Di");
		step3.findViewById(R.id.reg_submit).performClick();
		waitFor(() -> ShadowToast.showedToast(step3.getString(R.string.login_failed)));
		// The loading view hidden again is what leaves the form free for another try.
		assertEquals(View.GONE, step3.findViewById(R.id.load).getVisibility());
	}

	@Test
	public void confirmAQqProfileThenRegister() throws Exception {
		// A QQ sign-in the server does not know, as ShareHelper hands it on.
		UserInfo qq = new UserInfo();
		qq.setAge(2);
		qq.setCountry("qq-13");
		qq.setIntro("token-13");
		qq.setWechat("Gil");
		qq.setScore("1");
		// ConfirmUserInfoActivity reads this static field when it is created, so it has to be set
		// before the activity is built.
		ConfirmUserInfoActivity.newUser = qq;
		ConfirmUserInfoActivity confirm = Robolectric.buildActivity(ConfirmUserInfoActivity.class).setup().get();
		assertEquals("Gil", ((EditText) confirm.findViewById(R.id.confirm_nickname)).getText().toString());
		confirm.findViewById(R.id.confirm_submit).performClick();
		// Submitting asks for an invite code in an AlertDialog; entering one and confirming
		// registers the QQ account.
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) invite.findViewById(R.id.invite_input)).setText("100001");
		invite.findViewById(R.id.invite_ok).performClick();

		next(CompleteInfoActivity.class);
		next(MainActivity.class);
		assertEquals("Gil", AppState.currentUser.getWechat());
	}

	@Test
	public void noPhoneAndAWrongCodeAreRefusedAndAResentCodeGoesOn() throws Exception {
		Register1Activity step1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
		step1.findViewById(R.id.reg_submit).performClick();
		// The empty phone is refused on the spot, with no request made, so the toast is checked
		// without waiting.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		Register2Activity step2 = askCode(step1, "13900000012");
		String code = backend.smsCode("13900000012");
		((EditText) step2.findViewById(R.id.reg_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
		step2.findViewById(R.id.reg_submit).performClick();
		waitFor(() -> "验证码输入错误!".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong code no screen may have been started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		step2.findViewById(R.id.reg_btn_obtain_sms_code).performClick();
		// The resend counts as done once the backend holds a new code and the button has been
		// disabled.
		waitFor(() -> !code.equals(backend.smsCode("13900000012")) && !step2.obtainCodeButton.isEnabled());
		((EditText) step2.findViewById(R.id.reg_sms_code)).setText(backend.smsCode("13900000012"));
		step2.findViewById(R.id.reg_submit).performClick();
		next(Register3Activity.class);
	}
}
