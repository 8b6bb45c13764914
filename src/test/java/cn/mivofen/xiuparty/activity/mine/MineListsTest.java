/*
 * Tests the list screens reached from the mine tab against the backend's data: fans and following,
 * received gifts, besties and the photo wall. Each test seeds users and relations, opens the tab
 * with mineTab and a screen with open, then polls rows() until the expected count shows. dragToEnd
 * and pullDown imitate the user gestures that load the next page or refresh the list, so a count
 * shows whether a page of 20 was fetched. Rows are tapped to check what they start.
 */
package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.home.FriendListFragment2;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The mine tab's lists against the stand-in: fans and following, received gifts,
 * besties and photos; each shows the stand-in's items, pages on, and opens what a row offers.
 */
public class MineListsTest extends MineTestBase {

	/** Drags the list past its last row, as a user does to load the next page. */
	static void dragToEnd(View view) {
		// Only works on a JAsyncDragListView; the cast fails for any other view.
		JAsyncDragListView drag = (JAsyncDragListView) view;
		ListView list = drag.getListView();
		// Selecting the last row and then measuring and laying out at the current size moves the
		// visible rows to the end, as a real drag would.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// A touch-scroll state followed by idle is the sequence a finished user drag reports.
		drag.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		drag.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down from its top past the header, as a user does to refresh it. */
	static void pullDown(View view) {
		JAsyncDragListView drag = (JAsyncDragListView) view;
		// A press at y 0, a move to y 2000 and a release make a long pull down from the top of the
		// list.
		drag.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		drag.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		drag.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
	}

	/** Users who each have the relation to the user (fan, visitor, bestie, gift sender). */
	String[] users(String prefix, int count) {
		String[] ids = new String[count];
		for (int i = 0; i < count; i++) {
			// Ids are built from the prefix and a two-digit index, e.g. "137200002" and 5 give
			// "13720000205"; a count above 100 would make ids of a different length.
			ids[i] = backend.addUser(prefix + String.format("%02d", i), PASSWORD, "U" + i);
		}
		return ids;
	}

	@Test
	public void fansPageOnAndFollowingIsTheNextPage() throws Exception {
		String me = backend.addUser("13720000002", PASSWORD, "Ben");
		// 21 fans: the first page shows 20, and dragging to the end loads the 21st.
		for (String fan : users("137200002", 21)) {
			backend.addFocus(fan, me);
		}
		// Ben follows only Cleo, so the following page must show exactly one row.
		backend.addFocus(me, backend.addUser("13720000003", PASSWORD, "Cleo"));
		MainActivity main = mineTab("13720000002", "Ben");

		MineFunsActivity funs = open(main.findViewById(R.id.mine_funs_lin), MineFunsActivity.class);
		View fans = funs.findViewById(R.id.rankList);
		waitFor(() -> rows(fans) == 20);
		dragToEnd(fans);
		waitFor(() -> rows(fans) == 21);
		((ViewPager) funs.findViewById(R.id.funsviewpager)).setCurrentItem(1);
		waitFor(() -> following(funs) != null && rows(following(funs)) == 1);
	}

	@Test
	public void fansPulledDownShowANewFan() throws Exception {
		String me = backend.addUser("13720000009", PASSWORD, "Ida");
		backend.addFocus(backend.addUser("13720000010", PASSWORD, "Jo"), me);
		MainActivity main = mineTab("13720000009", "Ida");

		MineFunsActivity funs = open(main.findViewById(R.id.mine_funs_lin), MineFunsActivity.class);
		View fans = funs.findViewById(R.id.rankList);
		waitFor(() -> rows(fans) == 1);
		// A fan added after the first load only appears once the pull-down refresh fetches again.
		backend.addFocus(backend.addUser("13720000011", PASSWORD, "Kit"), me);
		pullDown(fans);
		waitFor(() -> rows(fans) == 2);
	}

	/** The list of the fans screen's second page, the users one follows (null until it is made). */
	static View following(MineFunsActivity funs) {
		// Returns null while the fragment is missing or has no view yet, so callers can poll it.
		FriendListFragment2 page = fragment(funs, FriendListFragment2.class);
		return page != null && page.getView() != null ? page.getView().findViewById(R.id.rankList) : null;
	}

	@Test
	public void receivedGiftsShowAsListAndGrid() throws Exception {
		String me = backend.addUser("13720000004", PASSWORD, "Dan");
		backend.addGift(81, "Kiss", 5, 1, null);
		backend.addGift(82, "Ring", 50, 1, null);
		// 21 Kiss senders plus one Ring sender make 22 list rows over two pages (20, then 2),
		// while the grid holds one cell per gift kind, 2 in all.
		for (String sender : users("137200004", 21)) {
			backend.addReceivedGift(sender, me, 81);
		}
		backend.addReceivedGift(backend.addUser("13720000005", PASSWORD, "Eli"), me, 82);
		MainActivity main = mineTab("13720000004", "Dan");

		MineGiftActivity gifts = open(main.findViewById(R.id.mine_gift_num_lin), MineGiftActivity.class);
		View list = gifts.findViewById(R.id.mine_gift_listview);
		waitFor(() -> rows(list) == 20);
		dragToEnd(list);
		waitFor(() -> rows(list) == 22);
		gifts.findViewById(R.id.btn_gift_sel).performClick();
		// The selector button moves the pager to page 1, the grid.
		assertEquals(1, ((ViewPager) gifts.findViewById(R.id.giftviewpager)).getCurrentItem());
		View grid = gifts.findViewById(R.id.mine_gift_gridview);
		waitFor(() -> rows(grid) == 2);
	}

	@Test
	public void anotherUsersGiftsShowAgainOnceTheScreenIsRecreated() throws Exception {
		String other = backend.addUser("13720000012", PASSWORD, "Lea");
		backend.addGift(83, "Rose", 5, 1, null);
		backend.addReceivedGift(backend.addUser("13720000013", PASSWORD, "Max"), other, 83);
		backend.addUser("13720000014", PASSWORD, "Ned");
		MainActivity main = mineTab("13720000014", "Ned");
		// as a profile's gift count opens it
		Intent intent = new Intent(main, MineGiftActivity.class).putExtra("visitortype", 2).putExtra("targetuserid", other);
		ActivityController<MineGiftActivity> gifts = Robolectric.buildActivity(MineGiftActivity.class, intent).setup();
		waitFor(() -> rows(gifts.get().findViewById(R.id.mine_gift_listview)) == 1);

		// After recreation both the list and the grid must be filled again with Lea's single gift.
		gifts.recreate();
		waitFor(() -> rows(gifts.get().findViewById(R.id.mine_gift_listview)) == 1
				&& rows(gifts.get().findViewById(R.id.mine_gift_gridview)) == 1);
	}

	@Test
	public void bestiesPageOnAndOpenTheirRoom() throws Exception {
		String me = backend.addUser("13720000006", PASSWORD, "Fay");
		String[] friends = users("137200006", 21);
		for (String friend : friends) {
			backend.addBestie(me, friend);
		}
		// Only friends[0] has a room, and it must show as row 0 with its live marker visible.
		backend.addRoom(friends[0], "Fay's friend's room");
		MainActivity main = mineTab("13720000006", "Fay");

		MineBosomFriendActivity besties = open(main.findViewById(R.id.mine_friends_lin), MineBosomFriendActivity.class);
		View list = besties.findViewById(R.id.friendslist);
		waitFor(() -> rows(list) == 20);
		dragToEnd(list);
		waitFor(() -> rows(list) == 21);
		View live = row(list, 0).findViewById(R.id.item_rank_live);
		assertEquals(View.VISIBLE, live.getVisibility());
		live.performClick();
		assertEquals(LiveActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void photoUploadedThenAllDeleted() throws Exception {
		String me = backend.addUser("13720000007", PASSWORD, "Gil");
		// Two photos give three grid cells; tapping cell 0 offers the dialog whose item 0 starts
		// the camera.
		backend.addPhoto(me, new byte[] {1});
		backend.addPhoto(me, new byte[] {2});
		MainActivity main = mineTab("13720000007", "Gil");
		MineWonderfulActivity wonderful = open(main.findViewById(R.id.mine_wonderful_lin), MineWonderfulActivity.class);
		GridView grid = (GridView) wonderful.findViewById(R.id.mywonderfulgridview);
		waitFor(() -> rows(grid) == 3);

		grid.performItemClick(row(grid, 0), 0, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera intent names its output file; an 8x8 JPEG written there is what the screen
		// uploads when the result arrives.
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(wonderful).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> rows(grid) == 4);

		View edit = wonderful.findViewById(R.id.wonderful_edit);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		// Selecting all and deleting leaves one cell, the one that is not a photo.
		wonderful.findViewById(R.id.wonderful_del_all).performClick();
		wonderful.findViewById(R.id.wonderful_del_num).performClick();
		waitFor(() -> rows(grid) == 1);
		// Opening the wall again reloads from the backend, so one cell there shows the deletion
		// was stored and not only shown.
		MineWonderfulActivity again = open(main.findViewById(R.id.mine_wonderful_lin), MineWonderfulActivity.class);
		GridView reloaded = (GridView) again.findViewById(R.id.mywonderfulgridview);
		waitFor(() -> reloaded.getAdapter() != null);
		assertEquals(1, rows(reloaded));
	}

	@Test
	public void photoViewerOpensFromTheWallAndCloses() throws Exception {
		String me = backend.addUser("13720000008", PASSWORD, "Hal");
		backend.addPhoto(me, new byte[] {1});
		MainActivity main = mineTab("13720000008", "Hal");
		MineWonderfulActivity wonderful = open(main.findViewById(R.id.mine_wonderful_lin), MineWonderfulActivity.class);
		GridView grid = (GridView) wonderful.findViewById(R.id.mywonderfulgridview);
		waitFor(() -> rows(grid) == 2);

		// Cell 1 is the single photo; tapping it opens the viewer, whose gallery holds that one
		// image.
		grid.performItemClick(row(grid, 1), 1, 1);
		MineWonderfulImagePlayActivity viewer = next(MineWonderfulImagePlayActivity.class);
		Gallery gallery = (Gallery) viewer.findViewById(R.id.gallery);
		assertEquals(1, gallery.getCount());
		// Tapping the image in the viewer finishes it.
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		assertTrue(viewer.isFinishing());
	}
}
