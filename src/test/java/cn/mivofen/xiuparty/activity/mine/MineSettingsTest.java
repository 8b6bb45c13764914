/*
 * Drives the settings screens opened from the mine tab through the UI. Each test uses its own
 * phone number, so the users it adds to the backend don't collide. settings() adds a user, logs in
 * through mineTab and clicks the settings entry. Every further screen is reached the same way
 * through open(), which clicks a view and returns the next started activity. Results are read from
 * toasts, drawable resource ids, the clipboard, a directory on external storage and the shared
 * AppState.currentUser.
 */
package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.push.PushNotifier;
import cn.mivofen.xiuparty.widget.image.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The settings reached from the mine tab: push options, feedback, about, invitation, clear cache
 * and log out.
 */
public class MineSettingsTest extends MineTestBase {

	/**
	 * Adds the user with the shared password before logging in, because mineTab waits for the
	 * nickname the backend returns; the name passed here must match the one added.
	 */
	MineSelfSetActivity settings(String phone, String name) throws Exception {
		backend.addUser(phone, PASSWORD, name);
		MainActivity main = mineTab(phone, name);
		return open(main.findViewById(R.id.mine_set), MineSelfSetActivity.class);
	}

	/**
	 * Reads which drawable resource the ImageView's picture was created from, so on and off states
	 * compare as resource ids rather than as pixels.
	 */
	static int image(MineSelfPushSetActivity push, int id) {
		return shadowOf(((ImageView) push.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pushOptionsPersist() throws Exception {
		MineSelfSetActivity settings = settings("13730000001", "Ada");
		MineSelfPushSetActivity push = open(settings.findViewById(R.id.mine_push_set), MineSelfPushSetActivity.class);
		assertEquals(R.drawable.btn_push_on, image(push, R.id.mine_live_push_set_img));

		// Toggling the live switch, leaving the screen and reopening it from the same settings
		// screen shows that the choice is stored rather than kept in the activity. The chat switch
		// stays on, and PushNotifier reads the live flag as off.
		push.findViewById(R.id.mine_live_push_set_img).performClick();
		push.findViewById(R.id.push_set_exit).performClick();
		MineSelfPushSetActivity again = open(settings.findViewById(R.id.mine_push_set), MineSelfPushSetActivity.class);
		assertEquals(R.drawable.btn_push_off, image(again, R.id.mine_live_push_set_img));
		assertEquals(R.drawable.btn_push_on, image(again, R.id.mine_chat_push_set_img));
		assertFalse(new PushNotifier().isLiveEnabled(again));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		MineSelfSetActivity settings = settings("13730000002", "Bea");
		MineSelfBackActivity feedback = open(settings.findViewById(R.id.mine_back), MineSelfBackActivity.class);
		((EditText) feedback.findViewById(R.id.connect_info)).setText("13730000002");

		// With a contact filled in but no message, the submit is refused: toast("") waits for a
		// toast with empty text, and the screen stays open.
		feedback.findViewById(R.id.feedback_submit).performClick();
		toast("");
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.feedback_msg)).setText("Please add a night theme");
		// Once a message is filled in, the submit goes through, the toast below is shown and the
		// screen finishes.
		feedback.findViewById(R.id.feedback_submit).performClick();
		toast("谢谢你的建议！我一定会做得更好！");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndChecksForUpdates() throws Exception {
		// Does by hand the login that mineTab does: launch, the login screen, the credentials,
		// then the mine tab, waiting for the nickname before opening settings.
		backend.addUser("13730000003", PASSWORD, "Cid");
		launch();
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText("13730000003");
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		login.findViewById(R.id.login_submit).performClick();
		MainActivity main = next(MainActivity.class);
		main.findViewById(R.id.main_mine).performClick();
		waitFor(() -> "Cid".equals(text(main, R.id.mine_nickname)));
		MineSelfSetActivity settings = open(main.findViewById(R.id.mine_set), MineSelfSetActivity.class);

		MineAboutMaiDongActivity about = open(settings.findViewById(R.id.mine_about_maidong), MineAboutMaiDongActivity.class);
		// The about screen shows "1" as the version. With no release set in this test, the update
		// check ends in the toast below.
		assertEquals("1", text(about, R.id.mine_about_maidong_version_num));
		about.findViewById(R.id.mine_about_maidong_new_version).performClick();
		toast("已经是最新版本！");
	}

	@Test
	public void invitationCodeAndDownloadLinkAreCopied() throws Exception {
		backend.setRelease(1, "1.0", 0, "", new byte[] {1});
		MineSelfSetActivity settings = settings("13730000004", "Dot");
		MineInvitationActivity invitation = open(settings.findViewById(R.id.mine_about_invitation), MineInvitationActivity.class);
		String code = text(invitation, R.id.mine_invitation_code);
		String link = text(invitation, R.id.mine_invitation_adrr);
		// The invitation code shown is the current user's id as AppState holds it.
		assertEquals(AppState.currentUser.getUserId(), code);
		assertTrue(link.startsWith("http://"));

		// Each copy button puts its value on the system clipboard, so after each click the
		// clipboard text must equal the value just read from the screen.
		ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
		invitation.findViewById(R.id.mine_invitation_code_copy).performClick();
		toast("已成功复制邀请码！");
		assertEquals(code, clipboard.getText().toString());
		invitation.findViewById(R.id.mine_invitation_adrr_copy).performClick();
		toast("已成功复制下载地址！");
		assertEquals(link, clipboard.getText().toString());
	}

	@Test
	public void clearCacheEmptiesThePictureCache() throws Exception {
		// Marks external storage as mounted, since the cached file is looked for under the
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String me = backend.addUser("13730000005", PASSWORD, "Eda");
		// The head picture is a file from the app's assets served through a file: URI, so its
		// length is known and the cached copy can be checked by size.
		File picture = new File("src/main/assets/rmbbanner.png");
		String url = picture.toURI().toString();
		backend.setPicture(me, url);
		MineSelfSetActivity settings = open(mineTab("13730000005", "Eda").findViewById(R.id.mine_set), MineSelfSetActivity.class);
		// the mine tab's head picture, once its loader has kept it
		File cached = new File(Environment.getExternalStorageDirectory(), "wonderful/" + CacheUtils.hashKeyForDisk(url));
		// Waits until the cached copy, named by CacheUtils.hashKeyForDisk of the URL under
		// wonderful/, has the full length of the source.
		waitFor(() -> cached.length() == picture.length());

		settings.findViewById(R.id.mine_cache_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// In the clear-cache confirm dialog, it is dialog_no that clears the cache, as the toast
		// and the removed directory show.
		confirm.findViewById(R.id.dialog_no).performClick();
		toast("清除缓存成功！");
		assertFalse(cached.getParentFile().exists());
	}

	@Test
	public void logOutGoesBackToLoginWithTheSessionCleared() throws Exception {
		MineSelfSetActivity settings = settings("13730000006", "Flo");
		// Confirming the log-out dialog with dialog_ok starts the login screen, finishes settings
		// and sets AppState.currentUser to null.
		settings.findViewById(R.id.mine_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

		next(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertNull(AppState.currentUser);
	}
}
