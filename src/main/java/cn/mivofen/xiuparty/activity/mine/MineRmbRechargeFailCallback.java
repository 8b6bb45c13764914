/*
 * Posts a successful result to MineRmbRechargeActivity's handler as what 4, where it is taken as
 * the TextValue pay info and starts the pay thread; reject is empty.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineRmbRechargeFailCallback implements ObjectListener {

    final MineRmbRechargeActivity activity;

    MineRmbRechargeFailCallback(MineRmbRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        Message send_msg = new Message();
        send_msg.what = 4;
        send_msg.obj = obj;
        activity.handler.sendMessage(send_msg);
    }

    @Override
    public void reject(Object obj) {
    }

}
