/*
 * Shows one market item with a quantity picker and the current user's meili balance, then hands
 * off to MineMarketPayActivity to buy it. The item arrives as a serialized CommodityEntity inside
 * an intent bundle. findViews binds the widgets before setupViews fills them. Each quantity change
 * recomputes the total cost, which is quantity times the item's meili. The pay button is enabled
 * only while that total does not exceed the user's meili. Avatar and item images are requested in
 * onPostCreate.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.annotation.SuppressLint;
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
import cn.mivofen.xiuparty.model.CommodityEntity;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.image.ImageLoader;

/**
 * 
 * @description：我的包包--物品详情页面
 */
@SuppressLint("NewApi")
public class MineGoodDetailActivity extends Activity implements OnClickListener{
	private ImageView exitButton;
	CircleImageView userHead;
	private TextView userName;
	private TextView userMeiliText;
	private ImageView itemImage;
	private TextView itemNameText;
	private TextView itemPriceText;
	private TextView itemMeiliText;
	private ImageView downButton;
	private TextView itemNumText;
	private ImageView upButton;
	private Button payButton;		//购买按钮
	
	private CommodityEntity commodity = null;
	/**
	 * Starts at 1, and the down button never takes it below 1.
	 */
	private int quantity = 1; //包包商品数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_market_detail);
		// The launching intent must carry the CommodityEntityBundle extra with a CommodityEntity
		// inside; the commodity is then used without checks in setupViews and onClick.
		commodity = (CommodityEntity) this.getIntent().getBundleExtra("CommodityEntityBundle")
				.getSerializable("CommodityEntity");
		findViews();
		setupViews();
	}
	
	private void setupViews(){
		exitButton.setOnClickListener(this);
		userHead.setOnClickListener(this);
		userName.setText(AppState.currentUser.getWechat());
		// The meili number is turned into text before it is passed to replaceTailWithW.
		userMeiliText.setText(CommonUtils.replaceTailWithW(AppState.currentUser.getMeili()+""));
		
		itemNameText.setText(commodity.getName());
		itemPriceText.setText(commodity.getPrice()+"");
		// At this point quantity is 1, so this shows the unit meili; the click handlers later
		// replace it with the total for the chosen quantity.
		itemMeiliText.setText(commodity.getMeili()+"");
		
		downButton.setOnClickListener(this);
		itemNumText.setText(quantity+"");
		upButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		
		//控制购买按钮的显示---根据商品数量和用户魅力值的差距
		if(quantity*commodity.getMeili()>AppState.currentUser.getMeili()){
			payButton.setEnabled(false);
			payButton.setBackgroundColor(getResources().getColor(R.color.hovn_lightgray));
		}
		
		// Queued on userHead's message queue, so GoodDetailRunnable runs on the UI thread after
		// onCreate returns.
		userHead.post(new GoodDetailRunnable(this));
		
	}
	
	private void findViews() {
		exitButton = (ImageView) findViewById(R.id.market_detail_exit);
		userHead = (CircleImageView) findViewById(R.id.market_detail_user_head);
		userName = (TextView) findViewById(R.id.market_detail_user_name);
		userMeiliText = (TextView) findViewById(R.id.market_detail_user_meili);
		itemImage = (ImageView) findViewById(R.id.market_detail_item_image1);
		itemNameText = (TextView) findViewById(R.id.market_detail_item_name1);
		itemPriceText= (TextView) findViewById(R.id.market_detail_item_price1);
		itemMeiliText= (TextView) findViewById(R.id.market_detail_item_meili_value1);
		downButton = (ImageView) findViewById(R.id.market_detail_item_down);
		itemNumText= (TextView) findViewById(R.id.market_detail_item_num);
		upButton = (ImageView) findViewById(R.id.market_detail_item_up);
		payButton = (Button) findViewById(R.id.market_detail_item_btn_pay1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_detail_exit:
			finish();
			break;
		
		case R.id.market_detail_item_down://减少商品数量--同时更新魅力值
			// This guard keeps quantity at 1 or more; a tap when it is already 1 changes nothing.
			if(quantity>1){
				quantity--;
				itemMeiliText.setText(quantity*commodity.getMeili()+"");
				itemNumText.setText(quantity+"");
				// Checked both ways because lowering the count can bring the total back within
				// budget. For example, with a unit of 100 and a balance of 250, 3 gives 300
				// (disabled) and 2 gives 200 (enabled).
				if(quantity*commodity.getMeili()>AppState.currentUser.getMeili()){//判断是否显示购买按钮
					payButton.setEnabled(false);
					payButton.setBackgroundColor(getResources().getColor(R.color.hovn_lightgray));
				}else{
					payButton.setEnabled(true);
					payButton.setBackgroundResource(R.drawable.button_market_sure_sel);
				}
			}
			break;
		case R.id.market_detail_item_up: //增加商品数量--同时更新魅力值
			// There is no upper limit; once the total passes the user's meili, the pay button is
			// disabled.
			quantity++;
			itemMeiliText.setText(quantity*commodity.getMeili()+"");
			itemNumText.setText(quantity+"");
			if(quantity*commodity.getMeili()>AppState.currentUser.getMeili()){//判断是否显示购买按钮
				payButton.setEnabled(false);
				payButton.setBackgroundColor(getResources().getColor(R.color.hovn_lightgray));
			}else{
				payButton.setEnabled(true);
				payButton.setBackgroundResource(R.drawable.button_market_sure_sel);
			}
			break;
		case R.id.market_detail_item_btn_pay1://购买按钮--点击跳转--购买付款页面
			// The same budget check runs again at tap time, so the pay screen opens only when the
			// total fits the balance.
			if(quantity*commodity.getMeili()<=AppState.currentUser.getMeili()){
				Intent intent = new Intent(MineGoodDetailActivity.this, MineMarketPayActivity.class);
				intent.putExtra("CommodityName", commodity.getName());
				intent.putExtra("CommodityId", commodity.getId());
				intent.putExtra("CommodityNum", quantity);
				startActivity(intent);
				// This screen finishes after launching payment, so going back from the pay screen
				// does not return here.
				finish();
			}else{
				Toast.makeText(this, "亲，你的魅力值还不够哟！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.market_detail_user_head:
			// Tapping the avatar launches MineSelfActivity with the arguments 1 and an empty
			// string.
			MineSelfActivity.launch(this, 1, "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		// Image loading waits until onPostCreate, after onCreate has bound userHead and itemImage.
		// The avatar URL comes from the current user.
		ImageLoader.getInstance().displayImage(this, AppState.currentUser.getAvatarUrl(), userHead);
		
		// The item image comes from the commodity read in onCreate.
		ImageLoader.getInstance().displayImage(this, commodity.getImage(), itemImage);
		super.onPostCreate(savedInstanceState);
	}
	
	
}
