/*
 * Handles a tap on a notification in MessageListFragment. In edit mode it only refreshes the
 * delete buttons from the adapter's checked items. Otherwise it clears the item's progress,
 * redraws the list, and opens the screen chosen by the item's priority or a chat with its target
 * user.
 */
package cn.mivofen.xiuparty.home;

import android.content.Intent;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.message.InviteRecordActivity;
import cn.mivofen.xiuparty.activity.message.LiveRemindActivity;
import cn.mivofen.xiuparty.activity.message.SaloonActivity;
import cn.mivofen.xiuparty.activity.message.SecretaryActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.NotificationItem;

import java.util.List;

class MessageItemClickListener implements ObjectListener {
	final MessageListFragment fragment;

	MessageItemClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void accept(Object object) {
		// The cast comes before the mode check, so the object must be a NotificationItem in both
		// modes.
		NotificationItem notificationItem = (NotificationItem) object;
		// Example: with three items checked this calls switchDeleteButtons(true, 3); with none
		// checked it calls switchDeleteButtons(false, 0).
		if (fragment.editCheckBox.isChecked()) {
			List l = fragment.adapter.getCheckedItems();
			if (l.isEmpty()) {
				fragment.switchDeleteButtons(false, 0);
			} else {
				fragment.switchDeleteButtons(true, l.size());
			}
		} else {
			// Zero progress is set before the list refresh so the row redraws with the new value.
			notificationItem.setProgress(0);
			fragment.adapter.notifyDataSetChanged();
			// 按消息类型跳转
			switch (notificationItem.getPriority()) {
				case 1 :
					Intent intent = new Intent(fragment.getActivity(),
							LiveRemindActivity.class);
					fragment.getActivity().startActivity(intent);
					fragment.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 6 :
					Intent intent2 = new Intent(fragment.getActivity(),
							SecretaryActivity.class);
					fragment.getActivity().startActivity(intent2);
					fragment.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 5 :
					Intent intent3 = new Intent(fragment.getActivity(),
							InviteRecordActivity.class);
					fragment.getActivity().startActivity(intent3);
					fragment.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 4 :
					Intent intent4 = new Intent(fragment.getActivity(),
							SaloonActivity.class);
					fragment.getActivity().startActivity(intent4);
					fragment.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 9 :
					// Priority 9 opens a chat with the item's target user instead of a fixed
					// activity; any priority not listed does nothing.
					fragment.openChat(notificationItem.getTarget());
					break;
				default :
					break;
			}
		}
	}
	
	@Override
	public void reject(Object object) {
		
	}
}
