package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The profile screen. A loaded profile fills its name and counts, then stops at a blank resource
 * type (README "Hidden strings"), so what it offers once loaded (follow, bestie, gift, chat, edit,
 * visitors) is out of reach.
 */
public class MineProfileTest extends MineTestBase {

	@Test
	public void theOwnProfileShowsItsCountsUpToTheBlankResourceType() throws Exception {
		String me = backend.addUser("13710000011", PASSWORD, "Carl");
		String fan = backend.addUser("13710000012", PASSWORD, "Dora");
		backend.addFocus(fan, me);
		backend.addGift(71, "Rose", 10, 1, null);
		backend.addReceivedGift(fan, me, 71);
		MainActivity main = mineTab("13710000011", "Carl");
		main.findViewById(R.id.mine_person_panel).performClick();
		ActivityController<MineSelfActivity> screen = Robolectric.buildActivity(MineSelfActivity.class, started());

		assertThrows(NullPointerException.class, () -> {
			screen.setup();
			waitFor(() -> false);
		});
		MineSelfActivity self = screen.get();
		assertEquals("Carl", text(self, R.id.other_nickname));
		assertEquals("1", text(self, R.id.other_funs));
		assertEquals("1", text(self, R.id.other_gift));
	}
}
