/*
 * Applies the first gift page on the handler's thread, using GiftListCallback's codes: 0 for a
 * failure and 1 for a list.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.model.UserProfile;

import java.util.List;

class GiftListHandler extends Handler {
    final GiftListFragment fragment;

    GiftListHandler(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.loadingView.setVisibility(View.GONE);
                break;
            case 1:
                List<UserProfile> newList = (List<UserProfile>) msg.obj;
                // A null or empty page leaves the current gifts untouched. Otherwise the shared
                // list is replaced in place. The adapter is notified in both cases.
                if(newList!=null&&!newList.isEmpty()){
                    fragment.gifts.clear();
                    fragment.gifts.addAll(newList);
                }
                fragment.loadingView.setVisibility(View.GONE);
                fragment.adapter.cancelLoads();
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        // Runs for every message, including codes that have no case.
        fragment.loadingView.setVisibility(LinearLayout.GONE);
    }
}
