package cn.mivofen.xiuparty.activity.message;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.model.NotificationItem;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

/**
 * Starts the app from the launcher, logs in and opens the message tab, whose rows lead to the
 * message screens. The backend serves one gift (id 1, price 10), which the start stores.
 */
public abstract class MessageTestBase extends BackendTestBase {
	public static final String PASSWORD = "123456";

	protected MainActivity enter(String phone) throws Exception {
		backend.addGift(1, "rose", 10, 1, new byte[] {1});
		launch();
		next(LoginActivity.class);
		MainActivity main = login(phone, PASSWORD);
		main.findViewById(R.id.main_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the message list row of this kind (NotificationItem priority, 9 a private chat) once shown. */
	protected void tap(MainActivity main, final int priority) throws Exception {
		final ListView list = ((JAsyncDragListView) main.findViewById(R.id.message_list)).getListView();
		final View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof NotificationItem && ((NotificationItem) item).getPriority() == priority) {
					row[0] = list.getAdapter().getView(i, null, list);
				}
			}
			return row[0] != null;
		});
		row[0].findViewById(priority == 9 ? R.id.message_item_user_panel : R.id.message_item_system_panel).performClick();
	}
}
