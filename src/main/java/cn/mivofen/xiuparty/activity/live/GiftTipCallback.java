/*
 * Dialog callback whose negative choice passes a fixed gift-tip label to LiveActivity.showRoomTip;
 * the positive and cancel choices are ignored.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.DialogListener;

class GiftTipCallback implements DialogListener {
    final LiveActivity liveActivity;

    GiftTipCallback(LiveActivity activity) {
        liveActivity = activity;
    }

    @Override
    public void onOk(Object param) {
    }

    @Override
    public void onNo(Object param) {
        liveActivity.showRoomTip("房间礼物提示");
    }

    @Override
    public void onCancel(Object param) {
    }
}
