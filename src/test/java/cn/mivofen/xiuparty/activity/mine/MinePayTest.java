/*
 * Tests buying VIP time and coins from the mine tab. vipScreen and coinScreen each seed a user and
 * one product, then open the matching screen once its list has that product. buyFirst taps the
 * product's price and waits for the payment toast. Unless a test calls PayTask.setNextResult with
 * PAID, the payment ends unpaid and nothing is added.
 */
package cn.mivofen.xiuparty.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * VIP and coins bought from the mine tab: the stand-in's products and orders, paid through the
 * Alipay stand-in, which answers unpaid unless a test makes it answer paid.
 */
public class MinePayTest extends MineTestBase {
	/**
	 * The result string the tests hand to PayTask so that the payment is treated as paid.
	 */
	static final String PAID = "resultStatus={9000};memo={};result={}";

	MineVipRechargeActivity vipScreen(String phone, String name) throws Exception {
		backend.addUser(phone, PASSWORD, name);
		// The one VIP product adds 30 days once paid; its tip text is checked in
		// vipPurchaseStaysUnpaid.
		backend.addVipProduct(1, "VIP30", 30, 30, 50);
		MainActivity main = mineTab(phone, name);
		MineVipRechargeActivity vip = open(main.findViewById(R.id.mine_is_vip_lin), MineVipRechargeActivity.class);
		waitFor(() -> rows(vip.findViewById(R.id.mViplistView)) == 1);
		return vip;
	}

	MineRmbRechargeActivity coinScreen(String phone, String name) throws Exception {
		backend.addUser(phone, PASSWORD, name);
		// The one coin product adds 60 coins once paid.
		backend.addCoinProduct(1, "60", 6, 60);
		MainActivity main = mineTab(phone, name);
		MineRmbRechargeActivity coins = open(main.findViewById(R.id.mine_rmb_lin), MineRmbRechargeActivity.class);
		waitFor(() -> rows(coins.findViewById(R.id.rmbListview)) == 1);
		return coins;
	}

	/** Taps the price of the first product and waits for the payment's toast. */
	void buyFirst(View list) throws Exception {
		// Resetting the toasts first makes shownToastCount count only the toast from this
		// purchase.
		ShadowToast.reset();
		row(list, 0).findViewById(R.id.recharge_rmb).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void vipPurchaseStaysUnpaid() throws Exception {
		MineVipRechargeActivity vip = vipScreen("13740000001", "Ari");
		View list = vip.findViewById(R.id.mViplistView);
		assertEquals("30天VIP资格", ((TextView) row(list, 0).findViewById(R.id.recharge_tip)).getText().toString());

		buyFirst(list);
		// An unpaid order leaves the VIP duration at 0.
		assertEquals(0, AppState.currentUser.getVipDuration());
		open(vip.findViewById(R.id.recharge_vip_about), MineVipSpecialActivity.class);
	}

	@Test
	public void paidVipAddsThePackagesDays() throws Exception {
		MineVipRechargeActivity vip = vipScreen("13740000002", "Bo");
		// Makes the next payment answer PAID, so the order completes.
		PayTask.setNextResult(PAID);
		buyFirst(vip.findViewById(R.id.mViplistView));
		assertEquals(30, AppState.currentUser.getVipDuration());
		// The screen's VIP field must show the 30 days added.
		assertEquals("30", text(vip, R.id.recharge_is_vip));
	}

	@Test
	public void coinPurchaseStaysUnpaid() throws Exception {
		MineRmbRechargeActivity coins = coinScreen("13740000003", "Cy");
		View list = coins.findViewById(R.id.rmbListview);
		assertEquals("60麦点", ((TextView) row(list, 0).findViewById(R.id.recharge_tip)).getText().toString());

		buyFirst(list);
		// An unpaid order shows the failure toast and leaves the balance at 0.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(coins, R.id.maidian_account));
		open(coins.findViewById(R.id.rmb_about_more), MineRmbAboutActivity.class);
	}

	@Test
	public void paidCoinsAddTheProductsCoins() throws Exception {
		MineRmbRechargeActivity coins = coinScreen("13740000004", "Di");
		PayTask.setNextResult(PAID);
		buyFirst(coins.findViewById(R.id.rmbListview));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A paid order adds the product's 60 coins to the shown balance.
		assertEquals("60", text(coins, R.id.maidian_account));
	}
}
