/*
 * Click handler bound to one RoomInfo. A click passes that item to the callback of the
 * RoomListAdapter it was built with, whichever view was tapped.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.RoomInfo;

class ItemActionClickListener implements View.OnClickListener {
    final RoomListAdapter holder;
    
    private final RoomInfo item;
    
    ItemActionClickListener(RoomListAdapter holder, RoomInfo item) {
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
    	holder.callback.accept(this.item);
    } 
}
