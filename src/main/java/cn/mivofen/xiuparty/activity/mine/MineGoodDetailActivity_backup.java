/*
 * Shows one commodity passed in through the launching Intent, next to the current user's name and
 * meili value, and lets the user pick a quantity before moving on to payment. onCreate reads the
 * Record, findViews looks up every widget, and bindData fills them and routes all clicks to
 * onClick; images are loaded later in onPostCreate. The quantity field is the state the click
 * handlers share. Each change to it compares quantity * getSize() with
 * AppState.currentUser.getMeiliValue() to enable or grey out the pay button.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.Record;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.image.ImageLoader;

public class MineGoodDetailActivity_backup extends Activity implements
		OnClickListener {

	private ImageView exitButton;

	CircleImageView userHead;
	private TextView userName;
	private TextView userMeili;

	private ImageView itemImage;
	private TextView itemName;
	private TextView itemPrice;
	private TextView itemMeiliValue;
	private ImageView itemDown;
	private TextView itemNum;
	private ImageView itemUp;
	private Button payButton;

	private Record commodity = null;
	private int quantity = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_market_detail);

		// The Intent has to carry a Bundle under "CommodityEntityBundle" holding a serializable
		// Record under "CommodityEntity"; without the bundle the getSerializable call throws a
		// NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("CommodityEntityBundle");
		commodity = (Record) bundle.getSerializable("CommodityEntity");

		// findViews must run before bindData, which dereferences every widget field it assigns.
		findViews();
		bindData();

	}

	private void bindData() {

		exitButton.setOnClickListener(this);

		userHead.setOnClickListener(this);
		userName.setText(AppState.currentUser.getWechat());
		userMeili.setText(CommonUtils.replaceTailWithW(AppState.currentUser.getMeiliValue()
				+ ""));

		itemName.setText(commodity.getTitle());
		itemPrice.setText(commodity.getType() + "");
		// Quantity is 1 here, so the shown total equals one unit's getSize(); the stepper handlers
		// later replace it with quantity times getSize().
		itemMeiliValue.setText(commodity.getSize() + "");
		itemDown.setOnClickListener(this);
		itemNum.setText(quantity + "件");
		itemUp.setOnClickListener(this);
		payButton.setOnClickListener(this);

		// Only disables here; the branch that restores the enabled style is in the stepper
		// handlers. Example: getSize() 30 and meili value 20 gives 30 > 20, so the button starts
		// greyed out.
		if (quantity * commodity.getSize() > AppState.currentUser.getMeiliValue()) {
			payButton.setEnabled(false);
			payButton.setBackgroundColor(getResources().getColor(
					R.color.hovn_lightgray));
		}

		// post queues the runnable on the UI thread's message queue, so it runs after onCreate
		// returns rather than immediately.
		userHead.post(new GoodDetailBackupRunnable(this));

	}

	private void findViews() {

		exitButton = (ImageView) findViewById(R.id.market_detail_exit);

		userHead = (CircleImageView) findViewById(R.id.market_detail_user_head);
		userName = (TextView) findViewById(R.id.market_detail_user_name);
		userMeili = (TextView) findViewById(R.id.market_detail_user_meili);

		itemImage = (ImageView) findViewById(R.id.market_detail_item_image1);
		itemName = (TextView) findViewById(R.id.market_detail_item_name1);
		itemPrice = (TextView) findViewById(R.id.market_detail_item_price1);
		itemMeiliValue = (TextView) findViewById(R.id.market_detail_item_meili_value1);
		itemDown = (ImageView) findViewById(R.id.market_detail_item_down);
		itemNum = (TextView) findViewById(R.id.market_detail_item_num);
		itemUp = (ImageView) findViewById(R.id.market_detail_item_up);
		payButton = (Button) findViewById(R.id.market_detail_item_btn_pay1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.market_detail_exit:
			finish();
			break;

		case R.id.market_detail_user_head:
			MineSelfActivity.launch(this, 1, "");
			break;

		case R.id.market_detail_item_down:

			// Keeps quantity at 1 or above; a tap at 1 changes nothing.
			if (quantity > 1) {
				quantity--;
				itemMeiliValue.setText(quantity * commodity.getSize() + "");
				itemNum.setText(quantity + "件");

				if (quantity * commodity.getSize() > AppState.currentUser.getMeiliValue()) {
					payButton.setEnabled(false);
					payButton.setBackgroundColor(getResources().getColor(
							R.color.hovn_lightgray));
				} else {
					payButton.setEnabled(true);
					payButton
							.setBackgroundResource(R.drawable.button_market_sure_sel);
				}
			}

			break;

		case R.id.market_detail_item_up:
			// There is no upper limit; a large quantity only disables the pay button. Example:
			// getSize() 30 and meili value 100 leaves quantity 3 (90) payable and disables it at 4
			// (120).
			quantity++;
			itemMeiliValue.setText(quantity * commodity.getSize() + "");
			itemNum.setText(quantity + "件");

			if (quantity * commodity.getSize() > AppState.currentUser.getMeiliValue()) {
				payButton.setEnabled(false);
				payButton.setBackgroundColor(getResources().getColor(
						R.color.hovn_lightgray));
			} else {
				payButton.setEnabled(true);
				payButton
						.setBackgroundResource(R.drawable.button_market_sure_sel);
			}

			break;

		case R.id.market_detail_item_btn_pay1:

			// Repeats the affordability test, so any tap that reaches here over budget gets the
			// toast instead of the payment screen.
			if (quantity * commodity.getSize() <= AppState.currentUser.getMeiliValue()) {
				Intent intent = new Intent(this,
						MineMarketPayActivity_backup.class);
				intent.putExtra("CommodityName", commodity.getTitle());
				// The record's getTimestamp() value is what is sent as the commodity id.
				intent.putExtra("CommodityId", commodity.getTimestamp());
				intent.putExtra("CommodityNum", quantity);

				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the payment
				// screen skips it.
				finish();
			} else {
				Toast.makeText(this, "亲，你的魅力值还不够哟！", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after onCreate, so userHead and itemImage have already been looked up.
		ImageLoader.getInstance().displayImage(this, AppState.currentUser.getHeadUrl(), userHead);
		ImageLoader.getInstance().displayImage(this, commodity.getBody(), itemImage);
		super.onPostCreate(savedInstanceState);
	}

}
