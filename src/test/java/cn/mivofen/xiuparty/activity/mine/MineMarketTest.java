/*
 * Tests the market screen, opened from the mall button, where goods are exchanged for charm.
 * market() seeds a buyer and two goods, Cup at 30 charm and Pen at 200, shown as the two slots of
 * one row. A ViewFlipper switches between the list (0), the detail with its quantity (1) and the
 * delivery form (2). The tests check the cost shown, whether paying is enabled for the charm held,
 * and the toast and charm after submitting.
 */
package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;

import org.junit.Test;

/**
 * The market, reached from the hall's market button: goods for the user's charm, the detail
 * with its quantity, the delivery form and the exchange on the stand-in.
 */
public class MineMarketTest extends MineTestBase {
	/**
	 * Set by market() so a test can change the buyer's charm on the backend after the screen has
	 * loaded.
	 */
	String buyer;

	/** Logs in with this much charm and opens the market once it lists the goods. */
	MineMarketActivity market(String phone, int charm) throws Exception {
		buyer = backend.addUser(phone, PASSWORD, "Buyer");
		backend.addCharm(buyer, charm);
		backend.addCommodity(1, "Cup", 20, 30, null);
		backend.addCommodity(2, "Pen", 5, 200, null);
		MainActivity main = login(phone, PASSWORD);
		MineMarketActivity market = open(main.findViewById(R.id.mall), MineMarketActivity.class);
		waitFor(() -> rows(market.findViewById(R.id.market_list)) == 1);
		// The header must show the charm the buyer was given.
		assertEquals("" + charm, text(market, R.id.market_user_meili));
		return market;
	}

	/** Opens the detail of the goods in the given slot (1 or 2) of the list's first row. */
	static void detail(MineMarketActivity market, int slot) {
		row(market.findViewById(R.id.market_list), 0).findViewById(slot == 1 ? R.id.market_item1 : R.id.market_item2).performClick();
	}

	static int page(MineMarketActivity market) {
		// Index of the shown ViewFlipper child: 0 list, 1 detail, 2 delivery form.
		return ((ViewFlipper) market.findViewById(R.id.market_viewflipper)).getDisplayedChild();
	}

	/** Fills the delivery form and submits it. */
	static void deliverTo(MineMarketActivity market, String phone) {
		((EditText) market.findViewById(R.id.market_good_rec_name)).setText("Jo Buyer");
		((EditText) market.findViewById(R.id.market_good_rec_adrr)).setText("7 Elm Road");
		((EditText) market.findViewById(R.id.market_good_rec_phone)).setText(phone);
		// Submits the form; the outcome is reported by a toast.
		market.findViewById(R.id.market_good_buy_ok).performClick();
	}

	@Test
	public void exchangeSpendsCharm() throws Exception {
		MineMarketActivity market = market("13750000001", 100);
		detail(market, 1);
		waitFor(() -> page(market) == 1);
		assertEquals("Cup", text(market, R.id.market_detail_item_name1));
		// Two ups raise the quantity from 1 to 3, so the cost is 3 × 30 = 90, within the buyer's
		// 100.
		market.findViewById(R.id.market_detail_item_up).performClick();
		market.findViewById(R.id.market_detail_item_up).performClick();
		assertEquals("90", text(market, R.id.market_detail_item_meili_value1));

		market.findViewById(R.id.market_detail_item_btn_pay1).performClick();
		assertEquals(2, page(market));
		deliverTo(market, "1234");
		// A four-digit phone is refused by toast; the form is then filled again with a valid
		// number.
		toast("输入的号码有误!");
		deliverTo(market, "13750000001");
		toast("兑换成功！");
		// 100 − 90 leaves 10 charm, and a successful exchange returns to the list.
		assertEquals("10", text(market, R.id.market_user_meili));
		assertEquals(0, page(market));
		open(market.findViewById(R.id.market_info_guide), MainMarketHelpActivity.class);
	}

	@Test
	public void exchangeIsRefusedPastTheCharm() throws Exception {
		MineMarketActivity market = market("13750000002", 70);
		detail(market, 1);
		waitFor(() -> page(market) == 1);
		View pay = market.findViewById(R.id.market_detail_item_btn_pay1);
		// With 70 charm, 2 Cups (60) can be paid but 3 (90) cannot, so the pay button is disabled
		// at 3.
		market.findViewById(R.id.market_detail_item_up).performClick();
		assertTrue(pay.isEnabled());
		market.findViewById(R.id.market_detail_item_up).performClick();
		assertFalse(pay.isEnabled());

		market.findViewById(R.id.market_detail_item_down).performClick();
		pay.performClick();
		// Lowering the charm to 20 after paying makes the backend refuse the 60-charm exchange at
		// submit time.
		backend.addCharm(buyer, -50); // spent meanwhile
		deliverTo(market, "13750000002");
		toast("兑换失败！请重试！");
	}

	@Test
	public void anAffordableItemCanBePaidAfterAnUnaffordableOne() throws Exception {
		MineMarketActivity market = market("13750000003", 100);
		View pay = market.findViewById(R.id.market_detail_item_btn_pay1);
		detail(market, 2);
		waitFor(() -> page(market) == 1);
		// A single Pen costs 200, more than the buyer's 100, so paying is disabled from the start.
		assertFalse(pay.isEnabled());
		market.findViewById(R.id.market_detail_item_up).performClick();
		market.findViewById(R.id.market_exit).performClick();
		assertEquals(0, page(market));

		detail(market, 1);
		waitFor(() -> page(market) == 1);
		assertEquals("Cup", text(market, R.id.market_detail_item_name1));
		// After leaving the Pen's detail, the Cup's detail must start at a quantity of 1, with
		// paying enabled again.
		assertTrue(pay.isEnabled());
		assertEquals("1件", text(market, R.id.market_detail_item_num));
	}
}
