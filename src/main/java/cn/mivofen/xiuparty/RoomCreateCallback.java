/*
 * Handles the room request result: success stores the RoomInfo on the activity and posts 101 to
 * its handler for status 10 or 11, or 100 for status 0. Other statuses post nothing. Failure shows
 * an error.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;

class RoomCreateCallback implements ObjectListener {
    final MainActivity activity;

    RoomCreateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        // result must be a RoomInfo; the cast throws otherwise, before liveInfo changes.
        this.activity.liveInfo = ((RoomInfo)result);
        switch (activity.liveInfo.getStatus()) {
            case 10:
            case 11:
                this.activity.handler.sendEmptyMessage(101);
                break;
            case 0:
                this.activity.handler.sendEmptyMessage(100);
                break;
        }
    }

    @Override
    public void reject(Object result) {
        this.activity.showError("创建房间失败");
    }
}
