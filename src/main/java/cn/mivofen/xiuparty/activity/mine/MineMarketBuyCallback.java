/*
 * Forwards a successful result to MineMarketActivity's handler as what 1, which fills the user and
 * list from a Playlist; reject sends no message.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketBuyCallback implements ObjectListener {

    final MineMarketActivity activity;

    MineMarketBuyCallback(MineMarketActivity activity) {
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
    }

}
