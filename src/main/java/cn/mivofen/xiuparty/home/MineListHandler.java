/*
 * Applies FriendListFragment2's first list fetch on the handler's thread, using
 * MineMessageCallback's codes: 1 for a rejection or a null result, and 2 for a list.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.adapter.RankListAdapter3;
import cn.mivofen.xiuparty.model.RoomMessage;

import java.util.List;

class MineListHandler extends Handler{
    final FriendListFragment2 fragment;

    MineListHandler(FriendListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null msg.obj, as sent for a null result, skips straight to hiding the loading
                // layout.
                if (msg.obj != null) {
                    // A String that matches the compared value is shown as a toast; in every case
                    // the loading layout is then hidden.
                    if (((String) msg.obj).equals("")) {
                        Toast.makeText(fragment.getActivity(), msg.obj + "", 1000).show();
                    } else if (((String) msg.obj).equals("")) {
                        fragment.noDataLayout.setVisibility(LinearLayout.VISIBLE);
                    }
                }
                fragment. loadLayout.setVisibility(LinearLayout.GONE);
                break;
            case 2:
                List<RoomMessage> list = (List<RoomMessage>) msg.obj;
                // Each list result builds a new adapter and drag listener tied to this handler, so
                // that taps and later pages reach the same fragment.
                fragment. friendListAdapter = new RankListAdapter3(fragment.getActivity(), list, new MineItemCallback(this));
                fragment. rankList.setAdapter(fragment.friendListAdapter);
                fragment.  rankList.setDragLoadDataCallback(new MineDragLoadListener(this));
                fragment.  loadLayout.setVisibility(LinearLayout.GONE);
        }
    }
}
