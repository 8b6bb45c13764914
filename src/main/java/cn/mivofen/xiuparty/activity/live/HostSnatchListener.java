/*
 * Confirms grabbing a guest seat. accept either sends a guest-get packet for the seat index given
 * at construction, or, for a user below the threshold, opens a top-up dialog answered by
 * HostSnatchCallback.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;

class HostSnatchListener implements ObjectListener {
    final LiveActivity liveActivity;
    private final int seatIndex;

    HostSnatchListener(LiveActivity activity, int index) {
        liveActivity = activity;
        seatIndex = index;
    }

    @Override
    public void accept(Object param) {
        // The getUid value is compared with HOST_SNATCH_LEVEL. At or above it, the action is
        // recorded with Analytics before the packet is sent.
        if (AppState.currentUser.getUid() >= LiveActivity.HOST_SNATCH_LEVEL) {
            Analytics.trackRoomFunc(liveActivity.getApplicationContext(), "抢嘉宾确认");
            liveActivity.sendPacket(ChatProtocol.buildGuestGet(seatIndex));
        } else {
            DialogHelper dialog = new DialogHelper();
            dialog.showTopUp(liveActivity, new HostSnatchCallback(this));
        }
    }

    @Override
    public void reject(Object param) {
    }
}
