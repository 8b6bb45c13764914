/*
 * Applies friend-list results on the thread that owns this Handler. It is keyed by the msg.what
 * codes that FriendMessageCallback sets: 1 for a rejection and 2 for a received list.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.adapter.RankListAdapter3;
import cn.mivofen.xiuparty.model.RoomMessage;

import java.util.List;

class FriendListHandler extends Handler {
    final FriendListFragment fragment;

    FriendListHandler(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be a String here. Depending on its value it either shows the
                // no-data view or is shown as a toast, and the loading view is hidden in both
                // cases.
                if (((String) msg.obj).equals("")) {
                    fragment.noDataView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    Toast.makeText(fragment.getActivity(), msg.obj + "", 1000).show();
                }
                fragment.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                List<RoomMessage> list = (List<RoomMessage>) msg.obj;
                // Each list result builds a fresh adapter and drag listener, both wired back to
                // this handler so that taps and later pages can reach the fragment.
                fragment. adapter = new RankListAdapter3(fragment.getActivity(), list, new FriendItemCallback(this));
                fragment.  listView.setAdapter(fragment.adapter);
                fragment.  listView.setDragLoadDataCallback(new FriendDragListener(this));
                fragment. loadingView.setVisibility(View.GONE);
                fragment.adapter.cancelLoads();
                fragment.adapter.notifyDataSetChanged();
        }
    }
}
