/*
 * Relays both outcomes to MineMarketPayActivity_backup's handler: accept posts the exchange result
 * as what 1, and reject posts its payload as what 2 for a toast. The activity's handler must
 * already be set when either method runs.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketPayBackupCallback implements ObjectListener {

    final MineMarketPayActivity_backup activity;

    MineMarketPayBackupCallback(MineMarketPayActivity_backup activity) {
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
