/*
 * Click handler that ignores which view was clicked and always sends null to the RoomListAdapter's
 * callback.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final RoomListAdapter holder;
    HolderClickListener(RoomListAdapter holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        holder.callback.accept(null);
    }
}
