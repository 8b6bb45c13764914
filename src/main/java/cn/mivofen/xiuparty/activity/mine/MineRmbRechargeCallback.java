/*
 * Turns the outcome of the recharge list request into handler messages for
 * MineRmbRechargeActivity.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineRmbRechargeCallback implements ObjectListener {

    final MineRmbRechargeActivity activity;

    MineRmbRechargeCallback(MineRmbRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        Message send_msg = new Message();
        // A null success is reported like a failure: it goes as what 1 with the no-data text,
        // which the handler toasts. A non-null result goes as what 2 and becomes the recharge
        // list.
        if (obj != null) {
            send_msg.what = 2;
            send_msg.obj = obj;
        } else {
            send_msg.what = 1;
            send_msg.obj = "没有数据";
        }
        this.activity.handler.sendMessage(send_msg);
    }

    @Override
    public void reject(Object obj) {
        Message send_msg = new Message();
        send_msg.what = 1;
        send_msg.obj = obj;
        activity.handler.sendMessage(send_msg);
    }
}
