/*
 * Handles clicks on one notification row. A click on the delete checkbox records the box's state
 * in the owner's checkedMap by user id and clears checkedPositions, and a click on any view then
 * passes the item to the owner's listener.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.NotificationItem;

class MessageItemClickListener implements View.OnClickListener{
	private final NotificationItem item;
	final MessageListAdapter owner;
	
	MessageItemClickListener(MessageListAdapter owner, NotificationItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.message_item_user_del:
			if(((CheckBox)view).isChecked()){
				owner.checkedMap.put(item.getTarget().getUserId(), true);
			}else{
				owner.checkedMap.remove(item.getTarget().getUserId());
			}
			// Emptying the list ends check-all or uncheck-all mode, so later binds read each row's
			// state from checkedMap.
			owner.checkedPositions.clear();
			break;
		}
		owner.listener.accept(item);
	}
}
