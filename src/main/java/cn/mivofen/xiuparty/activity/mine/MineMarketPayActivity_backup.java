/*
 * Shows a form where a user enters recipient details for a market item and sends them as an order.
 * The item name, id and count come from Intent extras and are put into a Metadata object together
 * with the current user's title and author. The header shows the user's name, charm and avatar.
 * The buy button validates name, address and phone one after another and stops at the first bad
 * field. When all pass, it writes the form values into the order and runs ProfileLoadTask with a
 * MineMarketPayBackupCallback.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.Metadata;
import cn.mivofen.xiuparty.task.ProfileLoadTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.image.ImageLoader;

public class MineMarketPayActivity_backup extends Activity implements
		View.OnClickListener {
	private ImageView exitView = null;
	private CircleImageView headView = null;
	private TextView nameView = null;
	private TextView charmView = null;
	private TextView goodNameView = null;
	private TextView goodNumView = null;
	private EditText recNameEdit = null;
	private EditText recAddressEdit = null;
	private EditText recPhoneEdit = null;
	private EditText postNumEdit = null;
	private Button buyButton = null;
	
	/**
	 * One order object per activity, filled partly at creation and finished on each buy click.
	 * Later clicks overwrite its recipient fields.
	 */
	private Metadata order = null;
	private String commodityName = null;
	private long commodityId;
	private int commodityNum;

	Handler handler = new MineMarketPayBackupHandler(this);

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.mine_market_fill_info);
		readIntentData();
		bindViews();
		setupViews();
	}

	private void readIntentData() {
		Intent intent = getIntent();
		this.commodityName = intent
				.getStringExtra("CommodityName");
		// Both numeric extras default to -1 when absent. The count is checked against -1 before
		// display, but the id is written into the order unchanged.
		this.commodityId = intent.getLongExtra("CommodityId", -1);
		this.commodityNum = intent.getIntExtra("CommodityNum", -1);
		this.order = new Metadata();
		// The count is stored as version, and the id is stored as tags through string
		// concatenation, e.g. 7 becomes "7".
		this.order.setVersion(commodityNum);
		this.order.setTags(commodityId + "");
		// Reads AppState.currentUser directly, so a logged-in user must already exist when this
		// activity is created.
		this.order.setTitle(AppState.currentUser.getTitle());
		this.order.setAuthor(AppState.currentUser.getAuthor());
	}

	private void bindViews() {
		this.exitView = (ImageView) this.findViewById(R.id.market_exit);
		this.headView = (CircleImageView) this
				.findViewById(R.id.market_info_head);
		this.nameView = (TextView) this.findViewById(R.id.market_info_name);
		this.charmView = (TextView) this.findViewById(R.id.market_info_charm);

		this.goodNameView = (TextView) this.findViewById(R.id.market_good_name);
		this.goodNumView = (TextView) this.findViewById(R.id.market_good_num);
		this.recNameEdit = (EditText) this
				.findViewById(R.id.market_good_rec_name);
		this.recAddressEdit = (EditText) this
				.findViewById(R.id.market_good_rec_adrr);
		this.recPhoneEdit = (EditText) this
				.findViewById(R.id.market_good_rec_phone);
		this.postNumEdit = (EditText) this
				.findViewById(R.id.market_good_post_num);
		this.buyButton = (Button) this.findViewById(R.id.market_good_buy_ok);
	}

	private void setupViews() {
		this.exitView.setOnClickListener(this);
		this.headView.setOnClickListener(this);
		this.buyButton.setOnClickListener(this);

		this.nameView.setText(AppState.currentUser.getWechat());
		// The charm value is converted to text first, then passed through replaceTailWithW before
		// being shown.
		this.charmView.setText(CommonUtils.replaceTailWithW(AppState.currentUser
				.getCharm() + ""));
		if (this.commodityName != null) {
			this.goodNameView.setText(this.commodityName);
		}
		// -1 is the marker for "no count passed", so the quantity view keeps its layout default in
		// that case.
		if (this.commodityNum != -1) {
			this.goodNumView.setText(this.commodityNum + "");
		}
	}

	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		case R.id.market_exit:
			this.finish();
			break;
		case R.id.market_info_head:
			MineSelfActivity.launch(this, 1, "");
			break;
		case R.id.market_good_buy_ok:
			// The checks are ordered: the address is only examined when the name is non-empty, and
			// the phone only when both are. Only one error is shown per click.
			if (recNameEdit.getText().toString().equals("")) {
				recNameEdit.setError(Html.fromHtml(""));
			} else if (recAddressEdit.getText().toString().equals("")) {
				recAddressEdit
						.setError(Html.fromHtml("<font color=#E10979>请输入地址！</font>"));
			} else if (CommonUtils.isPhoneNumber(recPhoneEdit.getText()
					.toString()) == false) {
				recPhoneEdit.setError(Html
						.fromHtml("<font color=#E10979>输入的号码有误!</font>"));
			} else {
				// The phone is stored in date, the address in source, the post number in category
				// and the name in cover. The post number is not validated.
				this.order.setDate(recPhoneEdit.getText().toString());
				this.order.setSource(recAddressEdit.getText().toString());
				this.order.setCategory(postNumEdit.getText().toString());
				this.order.setCover(recNameEdit.getText().toString());
				
				// Every valid click creates and executes a new task with the same order object.
				ProfileLoadTask imageBus = new ProfileLoadTask(this, order,
						new MineMarketPayBackupCallback(this));
				imageBus.execute("");
				
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle pSavedInstanceState) {
		// Loaded in onPostCreate, after onCreate has bound headView, so the target view exists.
		ImageLoader.getInstance().displayImage(this, AppState.currentUser.getAvatarUrl(),
				headView);
		super.onPostCreate(pSavedInstanceState);
	}
}
