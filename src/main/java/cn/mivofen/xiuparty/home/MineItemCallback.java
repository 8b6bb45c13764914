/*
 * Handles taps on rows of FriendListFragment2's list. The argument is an Object array of an int
 * item type and a payload.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;

class MineItemCallback implements ObjectListener {
    final MineListHandler handler;

    MineItemCallback(MineListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Object o) {
        Object[] args = (Object[])o;
        int itemType = (int)args[0];
        switch (itemType) {
            // Type 1 holds a RoomInfo: the room entry is logged, then LiveActivity opens for that
            // room.
            case 1:
                Analytics.trackEnterRoom(handler.fragment.getActivity(), "");
                RoomInfo room = (RoomInfo)args[1];
                LiveActivity.launch(handler.fragment.getActivity(), room, -1, null);
                break;
            case 2:
                String userId = (String)args[1];
                // Type 2 always opens MineSelfActivity in mode 2 with the tapped id, without
                // checking it against the signed-in user.
                MineSelfActivity.launch(handler.fragment.getActivity(), 2, userId);
                break;
        }
    }

    @Override
    public void reject(Object o) {

    }
}
