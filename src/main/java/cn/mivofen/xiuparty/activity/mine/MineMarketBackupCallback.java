/*
 * Forwards a successful result to MineMarketActivity_backup's handler as what 1, where it is shown
 * as the user; reject is empty, so a failure sends no message.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketBackupCallback implements ObjectListener {

    final MineMarketActivity_backup activity;

    MineMarketBackupCallback(MineMarketActivity_backup activity) {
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
