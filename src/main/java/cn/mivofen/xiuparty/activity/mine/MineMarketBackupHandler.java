/*
 * Handles results for MineMarketActivity_backup on the looper thread of the thread that built the
 * handler: what 1 shows the user from a Playlist, and what 2 opens MineGoodDetailActivity_backup
 * for a Record. Other codes are ignored.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.model.Record;

class MineMarketBackupHandler extends Handler {

    final MineMarketActivity_backup activity;

    MineMarketBackupHandler(MineMarketActivity_backup activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Playlist entity = (Playlist)msg.obj;
                this.activity.showUser(entity);
                break;
            case 2:
                Intent mineGoodDetailActivity = new Intent(activity.getApplicationContext(), MineGoodDetailActivity_backup.class);
                // The Record is nested in a Bundle under CommodityEntity, and that bundle is put
                // under CommodityEntityBundle, so the detail screen must read both keys in that
                // order.
                Bundle bundle = new Bundle();
                bundle.putSerializable("CommodityEntity", (Record)msg.obj);
                mineGoodDetailActivity.putExtra("CommodityEntityBundle", bundle);
                activity.startActivity(mineGoodDetailActivity);
                break;
            default:
                break;
        }
    }

}
