/*
 * Answers the room-full dialog shown by LiveMessageHandler. Both the positive and negative choices
 * close the live screen with a right-slide transition, and cancel leaves it open.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.DialogListener;

class RoomExitCallback implements DialogListener {
    final LiveMessageHandler handler;

    RoomExitCallback(LiveMessageHandler h) {
        handler = h;
    }

    @Override
    public void onOk(Object param) {
        handler.liveActivity.finish();
        handler.liveActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onNo(Object param) {
        // Only this choice calls clearRoomState, and it runs before finish.
        handler.liveActivity.clearRoomState();
        handler.liveActivity.finish();
        handler.liveActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCancel(Object param) {
    }
}
