/*
 * Shows a fixed help screen: the layout is inflated, a banner image is loaded from the app assets,
 * and tapping the exit image closes the activity with a rightward slide.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.util.CommonUtils;

/**
 * 
 * @description：我的背包使用帮助页面
 */
@SuppressLint("NewApi")
public class MainMarketHelpActivity extends Activity implements OnClickListener{
	private ImageView exitButton; //退出按钮
	private ImageView bannerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_market_help);
		initViews();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initViews() {
		exitButton = (ImageView) findViewById(R.id.market_help_exit);
		bannerView = (ImageView) findViewById(R.id.market_help_banner);
		// The banner is looked up by file name in the assets folder instead of as a drawable
		// resource.
		bannerView.setImageDrawable(CommonUtils.loadDrawableFromAssets(this, "market_about_banner.png"));
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_help_exit:
			finish();
			// Called right after finish() so that this slide pair replaces the default closing
			// animation.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); // 右切换
			break;

		default:
			break;
		}
	}
	
	
}
