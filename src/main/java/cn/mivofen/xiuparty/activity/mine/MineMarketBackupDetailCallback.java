/*
 * Posts a successful result to MineMarketActivity_backup's handler as what 2, which opens the
 * detail screen for it as a Record; reject is empty, so a failure leaves the screen unchanged.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMarketBackupDetailCallback implements ObjectListener {

    final MineMarketActivity_backup activity;

    MineMarketBackupDetailCallback(MineMarketActivity_backup activity) {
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
