/*
 * Routes both outcomes of an exchange to MineMarketActivity's handler: accept posts what 4, where
 * a Playlist or null decides success or failure, and reject posts what 3, whose payload is toasted
 * as text.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketExchangeCallback implements ObjectListener {

    final MineMarketActivity activity;

    MineMarketExchangeCallback(MineMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        Message message = new Message();
        message.what = 4;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void reject(Object obj) {
        Message message = new Message();
        message.what = 3;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

}
