/*
 * Exercises the start of the app against the test backend, one scenario per test. The update tests
 * change the backend's release and put back version 1 with 0 in a finally block, because the
 * backend is static and shared by every test in the JVM. Each scenario waits through waitFor,
 * which runs the main looper and the chat services, until it sees a dialog, a toast, a started
 * activity or a stored gift.
 */
package cn.mivofen.xiuparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.task.GiftStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: a saved login goes straight to the main screen, the update prompts of the version
 * check, the gift catalogue stored past a gift whose icon fails, a login with a wrong password,
 * and the main screen's way back to a running live room.
 */
public class StartTest extends BackendTestBase {

	/**
	 * A dialog only counts once it is showing, so one left over from an earlier test that has been
	 * dismissed does not end the wait.
	 */
	private Dialog prompt() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void savedLoginGoesStraightToMain() throws Exception {
		backend.addUser("13900000001", "secret1", "Carol");
		login("13900000001", "secret1");
		// Closing the socket after the login keeps the saved login but makes the splash log in to
		// chat again, which the heartbeat wait below then proves.
		SocketManager.getInstance().reset();

		SplashActivity splash = launch();
		next(MainActivity.class);
		waitFor(() -> heartbeatStarted());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void optionalUpdateCanBeSkipped() throws Exception {
		backend.setRelease(2, "1.1", 1, "fixes", new byte[] {1});
		try {
			launch();
			Dialog dialog = prompt();
			assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
			dialog.findViewById(R.id.dialog_no).performClick();
			next(LoginActivity.class);
		} finally {
			// Restores the release the other tests expect, even when an assert above fails.
			backend.setRelease(1, "1.0", 0, "", new byte[] {1});
		}
	}

	@Test
	public void forcedUpdateHoldsTheStart() throws Exception {
		// Differs from the optional test only in the third argument and the notes, and that choice
		// alone changes the dialog title and holds the start.
		backend.setRelease(2, "1.1", 2, "must", new byte[] {1});
		try {
			launch();
			Dialog dialog = prompt();
			assertEquals("强制更新", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
			// The sleep gives the app time to move on by itself, and waitFor(() -> true) then runs
			// the looper and the services once, so a screen started late would show in the check
			// below.
			Thread.sleep(2000);
			waitFor(() -> true);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			backend.setRelease(1, "1.0", 0, "", new byte[] {1});
		}
	}

	@Test
	public void giftsAfterOneWithoutIconAreStored() throws Exception {
		// Gift 41 has no icon bytes, so loading its icon fails; 42 comes after it with one.
		backend.addGift(41, "bare", 10, 1, null);
		backend.addGift(42, "star", 10, 1, new byte[] {1});
		launch();
		// A new GiftStore reads what the app stored, so finding gift 42 shows that the failed icon
		// did not stop the rest of the catalogue.
		GiftStore gifts = new GiftStore(RuntimeEnvironment.getApplication());
		waitFor(() -> gifts.queryGiftById("42") != null);
	}

	@Test
	public void wrongPasswordStaysOnLogin() throws Exception {
		backend.addUser("13900000002", "secret2", "Dave");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("13900000002");
		((EditText) login.findViewById(R.id.login_password)).setText("wrong22");
		login.findViewById(R.id.login_submit).performClick();
		String failed = login.getString(R.string.login_failed);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// The loading view must be hidden again after the refusal, and no screen may have been
		// started.
		assertEquals(View.GONE, login.findViewById(R.id.load).getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void liveStatusShowsAndHidesTheWayBackToTheRoom() throws Exception {
		backend.addUser("13900000003", "secret3", "Eve");
		MainActivity main = login("13900000003", "secret3");
		// Status 104 must attach the floating circle to a parent and 105 must detach it; waitFor
		// runs the main looper so the broadcasts are delivered.
		main.sendBroadcast(new Intent("broadcast_action_live_status").putExtra("broadcast_live_status", 104));
		waitFor(() -> main.floatCircleView.getParent() != null);
		main.sendBroadcast(new Intent("broadcast_action_live_status").putExtra("broadcast_live_status", 105));
		waitFor(() -> main.floatCircleView.getParent() == null);
	}
}
