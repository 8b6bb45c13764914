/*
 * Handles a choice in a dialog on a user's page. Only the first item can lead to a friend request
 * for the page's target user, with kind 1 or 2.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.content.DialogInterface;

class GiftDialogClickListener implements DialogInterface.OnClickListener {
	
	final MineSelfActivity activity;
	
	GiftDialogClickListener(MineSelfActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Any position other than 0 does nothing.
		switch (paramInt) {
		case 0:
			if (activity.dialogItems[0].equalsIgnoreCase("")) {
				activity.sendFriendRequest(activity.targetUserId, 1, 0);
			} else if (activity.dialogItems[0].equalsIgnoreCase("")) {
				activity.sendFriendRequest(activity.targetUserId, 2, 0);
			}
			break;
		}
	}
	
}
