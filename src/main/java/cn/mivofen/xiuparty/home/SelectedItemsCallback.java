/*
 * When the dialog's OK is pressed, deletes the chat records for the notifications it was built
 * with. onNo and onCancel leave everything as it is.
 */
package cn.mivofen.xiuparty.home;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.mivofen.xiuparty.callback.DialogListener;
import cn.mivofen.xiuparty.model.NotificationItem;
import cn.mivofen.xiuparty.model.UserInfo;

class SelectedItemsCallback implements DialogListener {
	final MessageListFragment fragment;
	private final List selectedItems;
	
	SelectedItemsCallback(MessageListFragment messageListFragment,List list) {
		this.fragment=messageListFragment;
		this.selectedItems=list;
	}
	
	@Override
	public void onNo(Object object) {
	}
	
	@Override
	public void onCancel(Object object) {

	}
	
	@Override
	public void onOk(Object object) {
		List userInfos = new ArrayList();
		// Each item adds its target user, so two items with the same target add that user twice.
		for (Iterator it = selectedItems.iterator();it.hasNext();) {
			NotificationItem notificationItem = (NotificationItem) it.next();
			UserInfo userInfo = notificationItem.getTarget();
			userInfos.add(userInfo);
		}

		// Records are deleted from the store before the fragment drops the users, and only then is
		// checks called with false on the edit checkbox.
		fragment.recordDao.deleteChatRecords(userInfos);
		fragment.removeChatUsers(userInfos);
		fragment.checks(false, fragment.editCheckBox);
	}
}
