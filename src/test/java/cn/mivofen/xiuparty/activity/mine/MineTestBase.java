package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;

import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the mine screens' tests: the mine tab of a logged-in user, the screens it opens and
 * their toasts. Every user logs in with the same password.
 */
public abstract class MineTestBase extends BackendTestBase {
	protected static final String PASSWORD = "secret1";

	/** Logs in and shows the mine tab once it has the user's name. */
	protected MainActivity mineTab(String phone, String name) throws Exception {
		MainActivity main = login(phone, PASSWORD);
		main.findViewById(R.id.main_mine).performClick();
		waitFor(() -> name.contentEquals(text(main, R.id.mine_nickname)));
		return main;
	}

	/** Clicks the view and returns the screen it opens. */
	<T extends Activity> T open(View view, Class<T> screen) throws Exception {
		view.performClick();
		return next(screen);
	}

	void toast(String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
