/*
 * Click handler holding a RoomInfo fixed at construction, which it hands to the RoomListAdapter's
 * callback on every click.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.RoomInfo;

class ItemActionListener implements View.OnClickListener {
    final RoomListAdapter holder;
    private final RoomInfo item;
    ItemActionListener(RoomListAdapter holder, RoomInfo item) {
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        holder.callback.accept(this.item);
    }
}
