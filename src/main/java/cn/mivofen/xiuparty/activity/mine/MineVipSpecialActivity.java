/*
 * Static VIP info page that loads its banner from the app's assets through CommonUtils and closes
 * through a VipSpecialCloseListener on the exit button; it keeps no other state.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.util.CommonUtils;

public class MineVipSpecialActivity extends Activity {
	private ImageView exitButton;
	private ImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_special_vip);
		exitButton = (ImageView) findViewById(R.id.sp_vip_exit);
		bannerImage = (ImageView) findViewById(R.id.vip_about_banner);

		bannerImage.setImageDrawable(CommonUtils.loadDrawableFromAssets(this,
				"vipspecialbanner.png"));
		exitButton.setOnClickListener(new VipSpecialCloseListener(MineVipSpecialActivity.this));
	}
}
