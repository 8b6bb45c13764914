/*
 * Handler bound at construction to an int type and a RoomInfo. Every message it handles, whatever
 * its contents, opens an invite dialog through a new PushNotifier using those two values and the
 * activity's application context.
 */
package cn.mivofen.xiuparty.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.task.push.PushNotifier;

class SendMessageHandler extends Handler {

    final AbsBaseMainFragmentActivity activity;

    private final int type;
    private final RoomInfo payload;

    SendMessageHandler(AbsBaseMainFragmentActivity baseActivity, Looper looper,
                       int type, RoomInfo payload) {
        super(looper);
        this.activity = baseActivity;
        this.type = type;
        this.payload = payload;

    }

     public void handleMessage(Message msg) {

        (new PushNotifier()).openInviteDialog(activity.getApplicationContext(), type, payload);

    }

}
