/*
 * Posts a successful result to MineRmbRechargeActivity's handler as what 3, where it becomes
 * userInfo and triggers loading of the recharge records; a rejection sends nothing.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineRmbRechargeSuccessCallback implements ObjectListener {

    final MineRmbRechargeActivity activity;

    MineRmbRechargeSuccessCallback(MineRmbRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        Message send_msg = new Message();
        send_msg.what = 3;
        send_msg.obj = obj;
        activity.handler.sendMessage(send_msg);
    }

    @Override
    public void reject(Object obj) {
    }

}
