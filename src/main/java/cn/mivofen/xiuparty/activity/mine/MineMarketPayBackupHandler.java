/*
 * Shows the exchange outcome for MineMarketPayActivity_backup on the looper thread where the
 * handler was built, fed by MineMarketPayBackupCallback.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.Playlist;

class MineMarketPayBackupHandler extends Handler {

    final MineMarketPayActivity_backup activity;

    MineMarketPayBackupHandler(MineMarketPayActivity_backup activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Same codes as the pay handler: what 1 with a Playlist means success and finishes the
        // screen, what 2 toasts the payload.
        switch (msg.what) {
            case 1:
                // A null result, including an accept that carried null, counts as failure, and the
                // screen stays open.
                Playlist payResult = (Playlist) msg.obj;
                if(payResult!=null) {
                    Toast.makeText(activity.getApplicationContext(), "兑换成功！", 0).show();
                    activity.finish();
                }else
                    Toast.makeText(activity.getApplicationContext(), "兑换失败！请重试！", 0).show();
                break;
            case 2:
                // Concatenating with an empty string turns a null payload into the text null
                // instead of throwing.
                Toast.makeText(activity.getApplicationContext(), ""+msg.obj, 0).show();
                break;
            default:
                break;
        }
    }

}
