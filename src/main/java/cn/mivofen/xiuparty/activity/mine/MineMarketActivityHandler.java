/*
 * Applies market results to MineMarketActivity on the handler's looper thread, keyed by msg.what:
 * 1 fills the user and list from a Playlist, 2 opens the detail page for a Record, 3 toasts a
 * failure payload, and 4 applies an exchange result. Here step is set together with the flipper
 * child, 1 for the detail page and 0 for the list, so the two stay in step. A null exchange result
 * only toasts and leaves the detail page showing.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.model.Record;

class MineMarketActivityHandler extends Handler {

    final MineMarketActivity activity;

    MineMarketActivityHandler(MineMarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Playlist playlist = (Playlist)msg.obj;
                this.activity.showUserAndList(playlist);
                break;
            case 2:
                activity.selectedCommodity = (Record)msg.obj;
                activity.showCommodity((Record)msg.obj);
                activity.flipper.setDisplayedChild(1);
                activity.step=1;
                activity.titleText.setText("商品详情");
                break;
            case 3:
                // String concatenation turns a null payload into the text null rather than
                // throwing.
                Toast.makeText(activity.getApplicationContext(), ""+msg.obj, 0).show();
                break;
            case 4:
                Playlist payResult = (Playlist) msg.obj;
                if(payResult!=null) {
                    Toast.makeText(activity.getApplicationContext(), "兑换成功！", 0).show();
                    activity.showUser(payResult);
                    activity.flipper.setDisplayedChild(0);
                    activity.step=0;
                    activity.titleText.setText("商城");
                }else
                    Toast.makeText(activity.getApplicationContext(), "兑换失败！请重试！", 0).show();
                break;
            default:
                break;
        }
    }

}
