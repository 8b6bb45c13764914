package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.UpdateUserInfoActivity;
import cn.mivofen.xiuparty.activity.message.PrivateChatActivity;
import cn.mivofen.xiuparty.home.FriendListFragment2;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.task.GiftStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile screen: one's own from the mine tab, another's from the fans list, and what it
 * offers there (follow, bestie, gift, chat).
 */
public class MineProfileTest extends MineTestBase {

	View fans;

	/** Logs in as the user and opens the profile of the one fan from the mine tab's fans list. */
	MineSelfActivity fanProfile(String phone, String name) throws Exception {
		MainActivity main = mineTab(phone, name);
		MineFunsActivity funs = open(main.findViewById(R.id.mine_funs_lin), MineFunsActivity.class);
		fans = funs.findViewById(R.id.rankList);
		waitFor(() -> rows(fans) == 1);
		return fanProfile();
	}

	/** Opens the fan's profile again from the fans list. */
	MineSelfActivity fanProfile() throws Exception {
		MineSelfActivity profile = open(row(fans, 0), MineSelfActivity.class);
		loaded(profile);
		return profile;
	}

	/** A gift the device knows, as a visit to a live room leaves it in the local store. */
	static void knownGift(int id, String name, int price) {
		ContentDetail gift = new ContentDetail();
		gift.setName("" + id);
		gift.setDescription(name);
		gift.setFileSize(price);
		gift.setCover("");
		gift.setLink("");
		new GiftStore(RuntimeEnvironment.getApplication()).addGift(gift);
	}

	@Test
	public void ownProfileShowsTheStandInsData() throws Exception {
		String me = backend.addUser("13710000001", PASSWORD, "Alice");
		String fan = backend.addUser("13710000002", PASSWORD, "Bob");
		backend.addFocus(fan, me);
		backend.addVisit(fan, me);
		backend.addPhoto(me, new byte[] {1, 2, 3});
		MainActivity main = mineTab("13710000001", "Alice");

		MineSelfActivity self = open(main.findViewById(R.id.mine_person_panel), MineSelfActivity.class);
		loaded(self);
		assertEquals("Alice", text(self, R.id.other_nickname));
		assertEquals("1", text(self, R.id.other_wonderful));
		assertEquals("1", text(self, R.id.other_funs));
		assertEquals(View.VISIBLE, self.findViewById(R.id.other_friend_head1).getVisibility());
		assertEquals(View.GONE, self.findViewById(R.id.other_friend_head2).getVisibility());
		assertEquals(View.GONE, self.findViewById(R.id.friends_ops).getVisibility());
	}

	@Test
	public void anotherProfileShowsTheirDataAndTheirGifts() throws Exception {
		String me = backend.addUser("13710000011", PASSWORD, "Carl");
		String fan = backend.addUser("13710000012", PASSWORD, "Dora");
		backend.addFocus(fan, me);
		backend.addGift(71, "Rose", 10, 1, null);
		backend.addReceivedGift(me, fan, 71);
		backend.addCharm(fan, 25);

		MineSelfActivity profile = fanProfile("13710000011", "Carl");
		assertEquals("Dora", text(profile, R.id.other_nickname));
		assertEquals("25", text(profile, R.id.other_charm));
		assertEquals("1", text(profile, R.id.other_gift));
		assertEquals("Rose", text(profile, R.id.receviegiftname1));
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.receviegift2).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.friends_ops).getVisibility());
	}

	@Test
	public void focusOnAFollowedProfileUnfollows() throws Exception {
		String me = backend.addUser("13710000021", PASSWORD, "Eve");
		backend.addFocus(me, backend.addUser("13710000022", PASSWORD, "Finn"));
		backend.addFocus(me, backend.addUser("13710000023", PASSWORD, "Gwen"));
		MainActivity main = mineTab("13710000021", "Eve");
		MineFunsActivity funs = open(main.findViewById(R.id.mine_funs_lin), MineFunsActivity.class);
		waitFor(() -> following(funs) != null && rows(following(funs)) == 2);
		MineSelfActivity profile = open(row(following(funs), 0), MineSelfActivity.class);
		loaded(profile);
		assertEquals("Finn", text(profile, R.id.other_nickname));

		// The label that picks follow or unfollow is a hidden string, so the button always unfollows.
		profile.findViewById(R.id.friends_ops_focus).performClick();
		toast("取消关注成功！");
		MineFunsActivity again = open(main.findViewById(R.id.mine_funs_lin), MineFunsActivity.class);
		waitFor(() -> following(again) != null && rows(following(again)) == 1);
	}

	/** The list of the fans screen's second page, the users one follows (null until it is made). */
	static View following(MineFunsActivity funs) {
		for (Fragment page : funs.getSupportFragmentManager().getFragments()) {
			if (page instanceof FriendListFragment2 && page.getView() != null) {
				return page.getView().findViewById(R.id.rankList);
			}
		}
		return null;
	}

	@Test
	public void addBestieSendsTheInvitation() throws Exception {
		String me = backend.addUser("13710000031", PASSWORD, "Gus");
		String fan = backend.addUser("13710000032", PASSWORD, "Hana");
		backend.addFocus(fan, me);
		MineSelfActivity profile = fanProfile("13710000031", "Gus");

		View add = profile.findViewById(R.id.other_add);
		add.performClick();
		toast("已发送蜜友邀请！");
		assertFalse(add.isClickable());
	}

	@Test
	public void giftFromAProfileReachesTheOwner() throws Exception {
		String me = backend.addUser("13710000041", PASSWORD, "Ivy");
		String fan = backend.addUser("13710000042", PASSWORD, "Jack");
		backend.addFocus(fan, me);
		backend.addGift(42, "Star", 30, 1, null);
		backend.addCoins(me, 100);
		knownGift(42, "Star", 30);
		MineSelfActivity profile = fanProfile("13710000041", "Ivy");

		profile.findViewById(R.id.friends_ops_send_gift).performClick();
		assertEquals("100", text(profile, R.id.self_gift_money));
		GridView gifts = (GridView) profile.findViewById(R.id.self_gift_grid);
		int star = gift(gifts, "Star");
		gifts.performItemClick(row(gifts, star), star, 0);
		toast("成功赠送一个Star");
		assertEquals("70", text(profile, R.id.self_gift_money));

		profile.findViewById(R.id.other_titel_exit).performClick();
		assertEquals("30", text(fanProfile(), R.id.other_charm));
	}

	@Test
	public void giftBeyondTheBalanceOffersATopUp() throws Exception {
		String me = backend.addUser("13710000051", PASSWORD, "Kim");
		String fan = backend.addUser("13710000052", PASSWORD, "Lou");
		backend.addFocus(fan, me);
		backend.addGift(43, "Car", 500, 1, null);
		backend.addCoins(me, 100);
		knownGift(43, "Car", 500);
		MineSelfActivity profile = fanProfile("13710000051", "Kim");

		profile.findViewById(R.id.friends_ops_send_gift).performClick();
		GridView gifts = (GridView) profile.findViewById(R.id.self_gift_grid);
		int car = gift(gifts, "Car");
		gifts.performItemClick(row(gifts, car), car, 0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.dialog_no).performClick();
		next(MineRmbRechargeActivity.class);
	}

	@Test
	public void chatOpensThePrivateChat() throws Exception {
		String me = backend.addUser("13710000061", PASSWORD, "Max");
		String fan = backend.addUser("13710000062", PASSWORD, "Nia");
		backend.addFocus(fan, me);
		MineSelfActivity profile = fanProfile("13710000061", "Max");

		profile.findViewById(R.id.friends_ops_chat).performClick();
		assertEquals(PrivateChatActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(profile.isFinishing());
	}

	@Test
	public void editOnTheOwnProfileOpensTheEditor() throws Exception {
		backend.addUser("13710000071", PASSWORD, "Ola");
		MainActivity main = mineTab("13710000071", "Ola");
		MineSelfActivity self = open(main.findViewById(R.id.mine_person_panel), MineSelfActivity.class);
		loaded(self);

		self.findViewById(R.id.other_edit).performClick();
		assertEquals(UpdateUserInfoActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aFailedLoadTakesTheOverlayAway() throws Exception {
		backend.addUser("13710000081", PASSWORD, "Pia");
		MainActivity main = login("13710000081", PASSWORD);

		MineSelfActivity.launch(main, 2, "no-such-user");
		MineSelfActivity profile = next(MineSelfActivity.class);
		toast("获取数据失败！");
		assertEquals(View.GONE, profile.findViewById(R.id.load).getVisibility());
	}
}
