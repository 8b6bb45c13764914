/*
 * Drives the app from its launcher intent through splash, login, the main screen and its rank,
 * message and mine tabs, as a user would. The accounts and the room are added to the test backend
 * first, so the lists have rows to show. Each step waits through waitFor until its screen has
 * data, then save idles the main looper and draws the window into a PNG. The last assert checks
 * that the final picture was written.
 */
package cn.mivofen.xiuparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivofen.xiuparty.activity.LoginActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, against the backend stand-in, and walks it like a user:
 * splash, login, the main screen and each tab. A PNG of every screen goes to target/screens.
 * Run with: mvn test -Dtest=AppStart
 */
public class AppStart extends BackendTestBase {

	@Test
	public void splashLoginMainAndTabs() throws Exception {
		String owner = backend.addUser("13800000001", "secret1", "Alice");
		backend.addRoom(owner, "Alice's room");
		backend.addUser("13800000002", "secret2", "Bob");

		// The launcher must resolve to SplashActivity, so launch() starts the app's real entry
		// screen.
		assertEquals(SplashActivity.class.getName(), launcher().getComponent().getClassName());
		Activity splash = launch();
		save(splash, "1-splash");

		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_password)).setText("secret2");
		save(login, "2-login");
		login.findViewById(R.id.login_submit).performClick();

		final MainActivity main = next(MainActivity.class);
		// Waiting for the heartbeat service means the chat login finished before the room list is
		// checked.
		waitFor(() -> heartbeatStarted());
		waitFor(() -> rows(main.findViewById(R.id.roomList)) > 0);
		save(main, "3-main-rooms");

		main.findViewById(R.id.main_rank).performClick();
		waitFor(() -> rows(main.findViewById(R.id.rankList)) >= 2);
		save(main, "4-rank");

		main.findViewById(R.id.main_message).performClick();
		waitFor(() -> rows(main.findViewById(R.id.message_list)) >= 4);
		save(main, "5-message");

		main.findViewById(R.id.main_mine).performClick();
		waitFor(() -> "Bob".contentEquals(((TextView) main.findViewById(R.id.mine_nickname)).getText()));
		save(main, "6-mine");
		assertTrue(new File("target/screens/6-mine.png").length() > 0);
	}

	/**
	 * Idling first runs the posts still queued on the main looper, such as loaded images, so the
	 * picture shows them. Bitmap.createBitmap throws when the decor view has zero width or height,
	 * so this works only on a window that has been laid out. The directory is made on each call,
	 * and try-with-resources closes the stream even when compress fails.
	 */
	static void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
