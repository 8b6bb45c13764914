/*
 * Edits the profile from UpdateUserInfoActivity and binds accounts, with logins and the mine tab
 * from MineTestBase. The first test changes nickname, birthday and city and reads them back on the
 * mine tab. The two bind tests link a phone number to a QQ account through the registration steps
 * and a new password, and a QQ identity to a phone account, each ended by a success toast and a
 * disabled field. The last test signs the account in elsewhere before a room cover upload, which
 * the app must refuse and show.
 */
package cn.mivofen.xiuparty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.message.ChatPeer;
import cn.mivofen.xiuparty.activity.mine.MinePassWordActivity;
import cn.mivofen.xiuparty.activity.mine.MineTestBase;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.widget.select_city.CityDistrictSelActivity;

import com.umeng.socialize.controller.UMSocialService;
import com.zenlenix.sdk.camerasdk.CameraCaptureTest;
import com.zenlenix.sdk.camerasdk.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class UpdateUserInfoTest extends MineTestBase {

	@Test
	public void editNicknameBirthdayAndCityAndSeeThemOnTheMineTab() throws Exception {
		backend.addUser("13900000051", PASSWORD, "Dee");
		// mineTab logs in and opens the mine tab, whose nickname, city and age are read after the
		// edit.
		MainActivity main = mineTab("13900000051", "Dee");
		// The profile's edit button is out of reach (README "Hidden strings"); the editor opens on
		// its own, as the secretary's link and the start-room prompt open it.
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();

		((EditText) edit.findViewById(R.id.user_info_nickname)).setText("Dora");
		edit.findViewById(R.id.user_info_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as DatePicker takes it, so 4 is May and the screen must show
		// "1995-05-06".
		date.updateDate(1995, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date listener that writes the chosen date into the birthday text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1995-05-06", edit.birthdayText.getText().toString());
		edit.findViewById(R.id.user_info_city).performClick();
		// The city picker is started as an activity, and clicking a hot city returns its name to
		// the editor.
		next(CityDistrictSelActivity.class).findViewById(R.id.hot_city5).performClick();
		assertEquals("杭州", edit.cityText.getText().toString());
		edit.findViewById(R.id.user_info_ok).performClick();

		// The editor must finish and the mine tab must show the new nickname before the other
		// fields are compared.
		waitFor(() -> edit.isFinishing() && text(main, R.id.mine_nickname).equals("Dora"));
		assertEquals("杭州", text(main, R.id.mine_local));
		// The age expected is the plain difference between this year and the birth year.
		assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1995), text(main, R.id.mine_age));
	}

	@Test
	public void bindAPhoneToAQqAccount() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The next QQ sign-in returns this identity, which the server does not know yet.
		UMSocialService.setNextIdentity("qq-61", "token-61", "Eve", "女", "", "");
		login.findViewById(R.id.login_qq).performClick();
		// A QQ account the server does not know yet is confirmed, then registered.
		next(ConfirmUserInfoActivity.class).findViewById(R.id.confirm_submit).performClick();
		// The invite dialog is confirmed without a code here.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.invite_ok).performClick();
		next(CompleteInfoActivity.class);
		next(MainActivity.class);
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
		// For an account with no phone, the phone field opens the registration steps titled for
		// binding.
		edit.findViewById(R.id.user_info_phonenum).performClick();

		Register1Activity step1 = next(Register1Activity.class);
		assertEquals("绑定手机", ((TextView) step1.findViewById(R.id.reg_title)).getText().toString());
		((EditText) step1.findViewById(R.id.reg_username)).setText("13900000061");
		step1.findViewById(R.id.reg_submit).performClick();
		Register2Activity step2 = next(Register2Activity.class);
		((EditText) step2.findViewById(R.id.reg_sms_code)).setText(backend.smsCode("13900000061"));
		step2.findViewById(R.id.reg_submit).performClick();
		// After the SMS code, binding asks for a password instead of going to step three.
		MinePassWordActivity password = next(MinePassWordActivity.class);
		((EditText) password.findViewById(R.id.password_1)).setText("secret6");
		((EditText) password.findViewById(R.id.repeat_password)).setText("secret6");
		password.findViewById(R.id.password_submit).performClick();

		TextView phone = (TextView) edit.findViewById(R.id.user_info_phonenum);
		waitFor(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The field shows the bound number and is disabled, so a phone can be bound only once from
		// here.
		assertEquals("13900000061", phone.getText().toString());
		assertFalse(phone.isEnabled());
		// Logging in with the bound phone and the new password proves the bind on the server.
		login("13900000061", "secret6");
	}

	@Test
	public void bindQq() throws Exception {
		backend.addUser("13900000071", "secret1", "Fay");
		login("13900000071", "secret1");
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
		// Set before the click, since the QQ button starts the sign-in that takes this identity.
		UMSocialService.setNextIdentity("qq-71", "token-71", "Fay", "女", "", "");
		edit.findViewById(R.id.user_info_qq).performClick();

		waitFor(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.findViewById(R.id.user_info_qq).isEnabled());
		// isBanned on the current user must turn true once the QQ bind succeeds.
		assertTrue(AppState.currentUser.isBanned());
	}

	@Test
	public void aRoomCoverSentWithAStaleSessionIsRefused() throws Exception {
		backend.addRoom(backend.addUser("13900000081", PASSWORD, "Gil"), "Gil");
		login("13900000081", PASSWORD);
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
		// Signing in again makes the session held by the app stale before the upload.
		ChatPeer.session("13900000081", PASSWORD); // the account signs in on another phone

		CameraCaptureTest.takePhoto(edit, R.id.user_info_room_cover_lin);
		next(CropActivity.class).findViewById(R.id.crop_ok).performClick();
		waitFor(() -> "房间封面提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the cover's loading layout must be hidden again.
		assertEquals(View.GONE, edit.roomCoverLoadLayout.getVisibility());
	}
}
