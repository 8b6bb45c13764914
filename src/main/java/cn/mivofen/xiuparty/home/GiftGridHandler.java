/*
 * Applies the gift-grid fetch result on the handler's thread, using the what codes from
 * GiftGridCallback: 0 for a failure and 1 for a list.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.adapter.GiftGridAdapter;
import cn.mivofen.xiuparty.model.ContentDetail;

import java.util.List;

class GiftGridHandler extends Handler {
    final GiftGridFragment fragment;

    GiftGridHandler(GiftGridFragment gridFragment) {
        this.fragment = gridFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A failure is shown as no data rather than as an error message.
        if (msg.what == 0) {
            fragment.noDataView.setVisibility(LinearLayout.VISIBLE);
            fragment.loadingView.setVisibility(LinearLayout.GONE);
        } else if (msg.what == 1) {
            fragment.gifts = (List<ContentDetail>) msg.obj;
            // Only a non-empty list gets an adapter; an empty list shows the no-data view, and the
            // loading view is hidden either way.
            if (fragment.gifts.size() > 0) {
                fragment.gridView.setAdapter(new GiftGridAdapter(fragment.getActivity(), fragment.gifts));
            } else {
                fragment.noDataView.setVisibility(LinearLayout.VISIBLE);
            }
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
