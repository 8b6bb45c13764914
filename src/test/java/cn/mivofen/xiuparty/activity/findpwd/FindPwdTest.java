/*
 * Walks the three-step password reset from the login screen against the backend: the phone number,
 * then the SMS code the backend issued for that number, then the new password typed twice; the
 * flow must end back on the login screen.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.widget.EditText;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindPwdTest extends BackendTestBase {

	@Test
	public void resetThePasswordAndLogInWithIt() throws Exception {
		backend.addUser("13900000021", "oldpass1", "Bob");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_findpwd).performClick();

		// Each next call takes the activity the previous click started, so the steps have to run
		// in this order.
		FindPwd1Activity step1 = next(FindPwd1Activity.class);
		((EditText) step1.findViewById(R.id.find_username)).setText("13900000021");
		step1.findViewById(R.id.find_submit).performClick();
		FindPwd2Activity step2 = next(FindPwd2Activity.class);
		((EditText) step2.findViewById(R.id.find_sms_code)).setText(backend.smsCode("13900000021"));
		step2.findViewById(R.id.find_submit).performClick();
		FindPwd3Activity step3 = next(FindPwd3Activity.class);
		((EditText) step3.findViewById(R.id.find_pwd_1)).setText("newpass1");
		((EditText) step3.findViewById(R.id.find_pwd_2)).setText("newpass1");
		step3.findViewById(R.id.find_submit).performClick();
		next(LoginActivity.class);

		// Logging in with the new password shows the reset reached the backend and not just the
		// screens.
		login("13900000021", "newpass1");
	}
}
