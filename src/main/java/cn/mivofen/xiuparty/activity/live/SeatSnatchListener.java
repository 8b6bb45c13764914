/*
 * Confirms grabbing a guest seat that is already taken. accept either sends a guest-get packet for
 * the seat given at construction, or, for a user below the threshold, opens a top-up dialog
 * answered by SeatSnatchCallback.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;

class SeatSnatchListener implements ObjectListener {
    final LiveActivity liveActivity;
    private final int seatIndex;

    SeatSnatchListener(LiveActivity activity, int seat) {
        liveActivity = activity;
        seatIndex = seat;
    }

    @Override
    public void accept(Object param) {
        // The getUid value is compared with SEAT_SNATCH_LEVEL. At or above it, the action is
        // recorded with Analytics before the packet is sent.
        if (AppState.currentUser.getUid() >= LiveActivity.SEAT_SNATCH_LEVEL) {
            Analytics.trackRoomFunc(liveActivity.getApplicationContext(), "抢别人嘉宾确认");
            liveActivity.sendPacket(ChatProtocol.buildGuestGet(seatIndex));
        } else {
            DialogHelper dialog = new DialogHelper();
            dialog.showTopUp(liveActivity, new SeatSnatchCallback(this));
        }
    }

    @Override
    public void reject(Object param) {
    }
}
