/*
 * Runs the in-app market on one screen. A ViewFlipper's child 0 is the commodity list, child 1 a
 * commodity detail with a quantity stepper, and child 2 a shipping form. onCreate looks up
 * widgets, binds listeners and starts UrlFetchTask with the user id and session id; its callback
 * and the Handler field are built with this activity. The step field, quantity, selectedCommodity
 * and order are shared by the show methods and onClick: showCommodity fills the detail page, the
 * pay button builds order from selectedCommodity and quantity, and the confirm button completes it
 * and submits it through ProfileLoadTask.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.MarketAdapter;
import cn.mivofen.xiuparty.model.Metadata;
import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.model.Record;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.ProfileLoadTask;
import cn.mivofen.xiuparty.task.UrlFetchTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.image.ImageLoader;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

public class MineMarketActivity extends Activity implements OnClickListener {
	private static final int CODE_1 = 1;
	private static final int CODE_2 = 2;
	private static final int CODE_3 = 3;
	private static final int CODE_4 = 4;

	private CircleImageView userHead;
	private TextView userName;
	private TextView userMeili;
	private ImageView guideButton;
	private JAsyncDragListView goodList;
	private MarketAdapter listAdapter;
	private ImageView exitButton;

	// viewFlipper
	ViewFlipper flipper;
	TextView titleText;

	// 商品详情界面控件
	private ImageView goodImage;
	private TextView goodName;
	private TextView goodPrice;
	private TextView goodMeiliValue;
	private ImageView itemDown;
	private TextView itemNum;
	private ImageView itemUp;
	private Button payButton;

	Record selectedCommodity;
	private int quantity = 1;

	// 填写邮寄信息控件
	private TextView orderGoodName;
	private TextView orderGoodNum;
	private EditText recNameInput;
	private EditText recAddressInput;
	private EditText recPhoneInput;
	private EditText postNumInput;
	private Button buyOkButton;

	// step== 0 表示主界面 step== 1表示详情界面 step== 2表示填写快递信息界面
	int step = 0;

	private Metadata order;

	/**
	 * Built with this activity, so the messages it handles can reach the activity's members.
	 */
	Handler handler = new MineMarketActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_market);

		findViews();
		bindListeners();

		loadMarketInfo();

	}

	private void bindListeners() {
		userHead.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		buyOkButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
	}

	/**
	 * The cast means context must be an Activity; any other Context throws ClassCastException
	 * after the new activity has already been started.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, MineMarketActivity.class));
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	private void findViews() {
		exitButton = (ImageView) findViewById(R.id.market_exit);
		titleText = (TextView) findViewById(R.id.market_title_name);

		userHead = (CircleImageView) findViewById(R.id.market_user_head);
		userName = (TextView) findViewById(R.id.market_user_name);
		userMeili = (TextView) findViewById(R.id.market_user_meili);

		flipper = (ViewFlipper) findViewById(R.id.market_viewflipper);
		goodList = (JAsyncDragListView) findViewById(R.id.market_list);

		goodImage = (ImageView) findViewById(R.id.market_detail_item_image1);
		goodName = (TextView) findViewById(R.id.market_detail_item_name1);
		goodPrice = (TextView) findViewById(R.id.market_detail_item_price1);
		goodMeiliValue = (TextView) findViewById(R.id.market_detail_item_meili_value1);
		itemDown = (ImageView) findViewById(R.id.market_detail_item_down);
		itemNum = (TextView) findViewById(R.id.market_detail_item_num);
		itemUp = (ImageView) findViewById(R.id.market_detail_item_up);
		payButton = (Button) findViewById(R.id.market_detail_item_btn_pay1);

		orderGoodName = (TextView) findViewById(R.id.market_good_name);
		orderGoodNum = (TextView) findViewById(R.id.market_good_num);
		recNameInput = (EditText) findViewById(R.id.market_good_rec_name);
		recAddressInput = (EditText) findViewById(R.id.market_good_rec_adrr);
		recPhoneInput = (EditText) findViewById(R.id.market_good_rec_phone);
		postNumInput = (EditText) findViewById(R.id.market_good_post_num);
		buyOkButton = (Button) findViewById(R.id.market_good_buy_ok);
		guideButton=(ImageView) findViewById(R.id.market_info_guide);
	}

	/**
	 * The task gets an empty string argument; the user id and session id passed to the constructor
	 * are what identify the request.
	 */
	private void loadMarketInfo() {
		UrlFetchTask urlfetchtask = new UrlFetchTask(this,
				AppState.currentUser.getUserId(),
				AppState.currentUser.getSessionId(),
				new MineMarketBuyCallback(this));
		urlfetchtask.execute("");
	}

	/**
	 * Also resets quantity to 1, so a count chosen for an earlier commodity does not carry over.
	 * The stepper cases in onClick read selectedCommodity rather than this parameter, so that
	 * field needs to hold the same record before the stepper is tapped.
	 */
	final void showCommodity(Record commodity) {
		goodName.setText(commodity.getTitle());
		// Draws the getType() value with a line through it.
		goodPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		goodPrice.setText(commodity.getType() + "");
		quantity = 1;
		goodMeiliValue.setText(commodity.getSize() + "");
		itemDown.setOnClickListener(this);
		itemNum.setText(quantity + "件");
		itemUp.setOnClickListener(this);
		payButton.setOnClickListener(this);

		// The button state is set for both the over-budget and affordable cases. Cost is quantity *
		// getSize().
		if (quantity * commodity.getSize() > AppState.currentUser.getMeiliValue()) {
			payButton.setEnabled(false);
			payButton.setBackgroundColor(getResources().getColor(
					R.color.hovn_lightgray));
		} else {
			payButton.setEnabled(true);
			payButton.setBackgroundResource(R.drawable.button_market_sure_sel);
		}

		ImageLoader.getInstance().displayImage(this, commodity.getBody(), goodImage);
	}

	final void showUser(Playlist user) {

		ImageLoader.getInstance().displayImage(this, user.getCoverUrl(), userHead);
		userName.setText(user.getArtist());
		userMeili.setText(CommonUtils.replaceTailWithW(user.getDuration() + ""));
		// Writing the duration into AppState makes it the meili value that each later
		// affordability check in onClick compares against.
		AppState.currentUser.setMeiliValue(user.getDuration());
	}

	/**
	 * Makes the same header update as showUser. It also installs a new MarketAdapter over
	 * getTracks() whose MineMarketDetailCallback gets this activity; each call replaces the
	 * adapter rather than updating it.
	 */
	final void showUserAndList(Playlist user) {
		ImageLoader.getInstance().displayImage(this, user.getCoverUrl(), userHead);
		userName.setText(user.getArtist());
		userMeili.setText(CommonUtils.replaceTailWithW(user.getDuration() + ""));
		AppState.currentUser.setMeiliValue(user.getDuration());

		listAdapter = new MarketAdapter(this, user.getTracks(),
				new MineMarketDetailCallback(this));
		goodList.setAdapter(listAdapter);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.market_exit:
			if (step == 0) {
				finish();
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else if (step == 1) {// 此时是浏览商品详情界面
				flipper.setDisplayedChild(0);
				step = 0;
				titleText.setText("商城");
			} else if (step == 2) {// 此时是填写快递信息的界面
				flipper.setDisplayedChild(0);
				step = 0;
				titleText.setText("商城");
			}

			break;

		case R.id.market_info_guide:
			Intent marketHelpIntent=new Intent(this,MainMarketHelpActivity.class);
			startActivity(marketHelpIntent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.market_user_head:
			MineSelfActivity.launch(this, 1, "");
			break;

		case R.id.market_detail_item_down:

			// Quantity never drops below 1.
			if (quantity > 1) {
				quantity--;
				goodMeiliValue
						.setText(quantity * selectedCommodity.getSize() + "");
				itemNum.setText(quantity + "件");

				if (quantity * selectedCommodity.getSize() > AppState.currentUser
						.getMeiliValue()) {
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
			// There is no upper bound; going past the meili value only disables payment. Example:
			// getSize() 25 and meili value 60 keeps quantity 2 (50) enabled and disables it at 3
			// (75).
			quantity++;
			goodMeiliValue
					.setText(quantity * selectedCommodity.getSize() + "");
			itemNum.setText(quantity + "件");

			if (quantity * selectedCommodity.getSize() > AppState.currentUser
					.getMeiliValue()) {
				payButton.setEnabled(false);
				payButton.setBackgroundColor(getResources().getColor(
						R.color.hovn_lightgray));
			} else {
				payButton.setEnabled(true);
				payButton.setBackgroundResource(R.drawable.button_market_sure_sel);
			}

			break;

		case R.id.market_detail_item_btn_pay1:
			// 点击前往支付 界面变为填写快递信息的界面
			flipper.setDisplayedChild(2);
			step = 2;
			titleText.setText("填写信息");

			// 界面交互的时候，就可以生成一个order对象，到点击确认按钮的时候，只需填写order的剩下信息即可。
			order = new Metadata();
			order.setQuantity(quantity);
			// The record's getTimestamp() is sent as the item id, converted to a string.
			order.setItemId(selectedCommodity.getTimestamp() + "");
			order.setSessionId(AppState.currentUser.getSessionId());
			order.setUserId(AppState.currentUser.getUserId());

			orderGoodName.setText(selectedCommodity.getTitle());
			orderGoodNum.setText(quantity + "件");

			break;

		case R.id.market_good_buy_ok:
			// 首先进行一定的信息检测

			if (recNameInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
				recNameInput.setError(Html
						.fromHtml("<font color=#E10979>请输入姓名！</font>"));
				break;
			} else if (recAddressInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入地址！", Toast.LENGTH_SHORT).show();
				recAddressInput.setError(Html
						.fromHtml("<font color=#E10979>请输入地址！</font>"));
				break;
			} else if (!CommonUtils.isPhoneNumber(recPhoneInput.getText()
					.toString())) {
				Toast.makeText(this, "输入的号码有误!", Toast.LENGTH_SHORT).show();
				recPhoneInput.setError(Html
						.fromHtml("<font color=#E10979>输入的号码有误!</font>"));
				break;
			}

			// 提交兑换信息
			order.setPhone(recPhoneInput.getText().toString());
			order.setAddress(recAddressInput.getText().toString());
			// The post number is never validated and may be empty.
			order.setPostNum(postNumInput.getText().toString());
			order.setReceiverName(recNameInput.getText().toString());

			// order is created by the pay button case, the only shown way onto this page, so it is
			// set by the time it is filled in and submitted here.
			ProfileLoadTask loadmarketexchange = new ProfileLoadTask(this,
					order, new MineMarketExchangeCallback(this));
			loadmarketexchange.execute("");
			break;

		default:
			break;
		}

	}

}
