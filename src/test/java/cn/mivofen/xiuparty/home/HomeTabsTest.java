/*
 * Runs the main screen's hall, rank and mine tabs against the backend, each after a login through
 * BackendTestBase. The tests wait with waitFor on what the UI shows (list rows, fragment items,
 * counter text), since the loads finish asynchronously. dragToEnd stands in for the user's swipe
 * that asks the hall for its next page.
 */
package cn.mivofen.xiuparty.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.RoomMessage;
import cn.mivofen.xiuparty.task.UrlRequestTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import org.junit.Test;

import java.time.Duration;

/**
 * The main screen's tabs against the backend stand-in: the hall pages through the live rooms,
 * the rank tab loads each of its three lists, the mine tab shows the user's counters.
 */
public class HomeTabsTest extends BackendTestBase {

	/** The user swipes the list up at its end. */
	private static void dragToEnd(JAsyncDragListView view) {
		// Moves the selection to the last row and idles the main looper for 100 ms so the list
		// lays out there. It then reports a touch scroll followed by idle, the sequence on which
		// the view asks for the next page.
		ListView list = view.getListView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void hallPagesThroughTheRooms() throws Exception {
		// Fifty hosts get one room each. Their phones run from 13700001000 to 13700001049, apart
		// from the viewer's 13700000001.
		for (int i = 0; i < 50; i++) {
			backend.addRoom(backend.addUser("1370000" + (1000 + i), "secret1", "Host" + i), "Room " + i);
		}
		backend.addUser("13700000001", "secret1", "Erin");
		MainActivity main = login("13700000001", "secret1");
		JAsyncDragListView rooms = (JAsyncDragListView) main.findViewById(R.id.roomList);
		ListView list = rooms.getListView();
		// two rooms a row, ten rows a page
		waitFor(() -> rows(list) == 10);
		// Fifty rooms at two a row make 25 rows. The first page shows 10, the first drag brings
		// 20, and the second adds only the 5 rows left, making 25.
		dragToEnd(rooms);
		waitFor(() -> rows(list) == 20);
		dragToEnd(rooms);
		waitFor(() -> rows(list) == 25);
	}

	@Test
	public void rankTabLoadsEachList() throws Exception {
		backend.addCharm(backend.addUser("13700000002", "secret1", "Frank"), 7);
		MainActivity main = login("13700000002", "secret1");
		main.findViewById(R.id.main_rank).performClick();
		// The rank tab's views exist only once the tab is shown, so the test waits for them before
		// looking up the fragment.
		waitFor(() -> main.findViewById(R.id.rank_1) != null);
		RankListFragment rank = fragment(main, RankListFragment.class);
		int[] tabs = {R.id.rank_1, R.id.rank_2, R.id.rank_3};
		for (int type = 1; type <= 3; type++) {
			// Copies into final locals for the lambda. The wait needs the first row's level to
			// equal the tab's type, so rows left over from the previous tab can't end the wait
			// early.
			final RankListFragment fragment = rank;
			final int expected = type;
			main.findViewById(tabs[type - 1]).performClick();
			waitFor(() -> !fragment.rankItems.isEmpty() && fragment.rankItems.get(0).getLevel() == expected);
			for (RoomMessage row : fragment.rankItems) {
				assertEquals(type, row.getLevel());
			}
			if (type == 1) { // the charm list's top row: Frank's charm, not his place
				assertEquals(7, fragment.rankItems.get(0).getTimestamp());
			}
		}
	}

	@Test
	public void mineTabShowsCounters() throws Exception {
		String grace = backend.addUser("13700000003", "secret1", "Grace");
		backend.addUser("13700000004", "secret1", "Heidi");
		MainActivity heidi = login("13700000004", "secret1");
		// Heidi follows Grace through the app's own request
		final boolean[] done = new boolean[1];
		// Made after the follower's login, so the request carries that session. done flips in
		// accept; reject is empty, so a failure shows up only as a waitFor timeout.
		new UrlRequestTask(heidi.getApplicationContext(), grace, 1, 1, new ObjectListener() {
			@Override
			public void accept(Object o) {
				done[0] = true;
			}

			@Override
			public void reject(Object o) {
			}
		}).execute("");
		waitFor(() -> done[0]);

		// Logging in as the followed user replaces the session. Her mine tab then shows one
		// follower and zero gifts, and AppState holds her id.
		MainActivity main = login("13700000003", "secret1");
		main.findViewById(R.id.main_mine).performClick();
		waitFor(() -> "1".contentEquals(((TextView) main.findViewById(R.id.mine_funs)).getText()));
		assertEquals("Grace", ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString());
		assertEquals("0", ((TextView) main.findViewById(R.id.mine_gift_num)).getText().toString());
		assertEquals(grace, AppState.currentUser.getCover());
	}
}
