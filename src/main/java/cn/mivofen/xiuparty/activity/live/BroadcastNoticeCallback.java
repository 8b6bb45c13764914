/*
 * Dialog callback that acts only on the negative choice, passing a fixed label to
 * LiveActivity.showRoomTip; the positive and cancel choices do nothing.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.DialogListener;

class BroadcastNoticeCallback implements DialogListener {
    final LiveActivity liveActivity;

    BroadcastNoticeCallback(LiveActivity activity) {
        liveActivity = activity;
    }

    @Override
    public void onOk(Object param) {
    }

    @Override
    public void onNo(Object param) {
        liveActivity.showRoomTip("房间发广播");
    }

    @Override
    public void onCancel(Object param) {
    }
}
