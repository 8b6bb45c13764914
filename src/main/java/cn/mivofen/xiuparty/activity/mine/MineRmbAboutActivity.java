/*
 * Shows a static info screen: a banner image loaded from the asset "rmbabout.png", and an exit
 * image whose click is handled by a MineRmbAboutBackClickListener built with this activity.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.util.CommonUtils;

public class MineRmbAboutActivity extends Activity {
	
	private ImageView exitView = null; 
	private ImageView bannerView = null;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.fragment_mine_about_md);
		this.exitView = (ImageView) this.findViewById(R.id.md_about_exit);
		this.bannerView = (ImageView) this.findViewById(R.id.rmb_about_banner);
		this.bannerView.setImageDrawable(CommonUtils.loadDrawableFromAssets(this, "rmbabout.png"));
		
		exitView.setOnClickListener(new MineRmbAboutBackClickListener(this));
	}
	
}
