package cn.mivofen.xiuparty.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the mine screens' tests: the mine tab of a logged-in user, the screens it opens, their
 * lists and toasts. Every user logs in with the same password.
 */
public abstract class MineTestBase extends BackendTestBase {
	static final String PASSWORD = "secret1";

	/** Logs in and shows the mine tab once it has the user's name. */
	MainActivity mineTab(String phone, String name) throws Exception {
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

	/** The screen the app started last, without creating it. */
	Intent started() throws Exception {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return intent[0];
	}

	void toast(String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AbsListView list(View view) {
		return view instanceof JAsyncDragListView ? ((JAsyncDragListView) view).getListView() : (AbsListView) view;
	}

	/** The data rows the list shows, without its header and footer rows. */
	static int rows(View view) {
		AbsListView list = list(view);
		if (list.getAdapter() == null) {
			return 0;
		}
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter().getCount() - extra;
	}

	/** Row i as the list binds it, with its click listeners. */
	static View row(View view, int i) {
		AbsListView list = list(view);
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getAdapter().getView(i + header, null, list);
	}
}
