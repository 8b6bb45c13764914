/*
 * Opens MineMarketActivity when the attention list's banner image is tapped, the same route
 * AttentionListFragment.accept takes for a null item.
 */
package cn.mivofen.xiuparty.home;

import android.content.Intent;
import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineMarketActivity;

class MarketBannerClickListener implements View.OnClickListener {
	final AttentionListFragment attentionFragment;
	
	MarketBannerClickListener(final AttentionListFragment f) {
		attentionFragment=f;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(attentionFragment.getActivity(),MineMarketActivity.class);
		attentionFragment.getActivity().startActivity(intent);
		// overridePendingTransition takes effect only right after startActivity, so these two
		// calls must stay in this order.
		attentionFragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
