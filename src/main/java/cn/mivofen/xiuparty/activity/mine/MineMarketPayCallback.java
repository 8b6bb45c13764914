/*
 * Relays both outcomes to MineMarketPayActivity's handler: accept posts the exchange result as
 * what 1, and reject posts its payload as what 2. The UI work then runs on the handler's thread
 * rather than the caller's.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketPayCallback implements ObjectListener {

    final MineMarketPayActivity activity;

    MineMarketPayCallback(MineMarketPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        Message message = new Message();
        message.what = 1;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void reject(Object obj) {
        Message message = new Message();
        message.what = 2;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

}
