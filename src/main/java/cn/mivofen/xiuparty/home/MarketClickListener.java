/*
 * Click handler for the room list's banner image that opens the market screen from the fragment's
 * activity with a slide-in animation.
 */
package cn.mivofen.xiuparty.home;

import android.content.Intent;
import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineMarketActivity;

class MarketClickListener implements View.OnClickListener
{
    final RoomListFragment fragment;

    MarketClickListener(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), MineMarketActivity.class);
        fragment.getActivity().startActivity(intent);
        // The animation has to be set right after startActivity so that it applies to this
        // transition.
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
