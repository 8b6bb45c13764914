package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;

import org.junit.Test;

/**
 * The profile screen. A profile that loads stops the screen at a blank resource type (README
 * "Hidden strings"), so what it offers once loaded (follow, bestie, gift, chat, edit, visitors)
 * is out of reach; a failed load still ends cleanly.
 */
public class MineProfileTest extends MineTestBase {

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
