/*
 * Callback for the top-up dialog that HostSnatchListener opens; only the negative choice acts,
 * showing a room tip through that listener's activity.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.DialogListener;

class HostSnatchCallback implements DialogListener {
    final HostSnatchListener snatchListener;

    HostSnatchCallback(HostSnatchListener listener) {
        snatchListener = listener;
    }

    @Override
    public void onOk(Object param) {
    }

    @Override
    public void onNo(Object param) {
        snatchListener.liveActivity.showRoomTip("房间抢嘉宾");
    }

    @Override
    public void onCancel(Object param) {
    }
}
