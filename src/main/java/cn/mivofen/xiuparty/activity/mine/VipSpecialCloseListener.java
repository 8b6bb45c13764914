/*
 * Closes the VIP special screen on click and then sets the push-right animation for leaving it.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.view.View;

import cn.mivofen.xiuparty.R;

class VipSpecialCloseListener implements View.OnClickListener {
	
	final MineVipSpecialActivity activity;

	VipSpecialCloseListener(MineVipSpecialActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
}
