/*
 * Completes a new account's profile on CompleteInfoActivity, the way registration leaves it.
 * Submitting first without pictures is refused with a toast; then an avatar and a cover each go
 * through the camera helper and the crop screen, and the test waits for the activity's upload flag
 * after each. The second submit opens the main screen, and the room answer and the current user
 * must show that both pictures were stored.
 */
package cn.mivofen.xiuparty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;

import com.zenlenix.sdk.camerasdk.CameraCaptureTest;
import com.zenlenix.sdk.camerasdk.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CompleteInfoTest extends BackendTestBase {

	@Test
	public void completeTheProfileWithAnAvatarAndACover() throws Exception {
		// As registration leaves a new account: a named room, no avatar, no cover.
		backend.addRoom(backend.addUser("13900000041", "secret1", "Cy"), "Cy");
		// The login stores the session that the profile screen's uploads use.
		login("13900000041", "secret1");
		CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
		complete.findViewById(R.id.complete_info_enter).performClick();
		waitFor(() -> "资料不完整".equals(ShadowToast.getTextOfLatestToast()));

		// The avatar must be done before the cover is taken, since both pass through a
		// CropActivity and next() returns the latest one started.
		CameraCaptureTest.takePhoto(complete, R.id.complete_info_head);
		next(CropActivity.class).findViewById(R.id.crop_ok).performClick();
		waitFor(() -> complete.avatarUploaded);
		CameraCaptureTest.takePhoto(complete, R.id.complete_info_cover);
		next(CropActivity.class).findViewById(R.id.crop_ok).performClick();
		waitFor(() -> complete.coverUploaded);
		complete.findViewById(R.id.complete_info_enter).performClick();

		next(MainActivity.class);
		// Code 0 in the room answer and a value starting with http in both user fields show that
		// both uploads reached the profile.
		assertEquals(0, complete.roomInfo.getCode());
		assertTrue(AppState.currentUser.getAddress().startsWith("http"));
		assertTrue(AppState.currentUser.getMobile().startsWith("http"));
	}
}
