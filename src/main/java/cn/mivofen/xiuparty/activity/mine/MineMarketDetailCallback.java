/*
 * Posts a successful result to MineMarketActivity's handler as what 2, which switches to the
 * detail page for that Record; a rejection is dropped.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketDetailCallback implements ObjectListener {

    final MineMarketActivity activity;

    MineMarketDetailCallback(MineMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        Message message = new Message();
        message.what = 2;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void reject(Object obj) {
    }

}
