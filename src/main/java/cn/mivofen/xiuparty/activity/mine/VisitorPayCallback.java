/*
 * Opens a user page when a visitor is picked. The mode is 1 when the id matches the current user's
 * id, ignoring case, and 2 otherwise.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;

class VisitorPayCallback implements ObjectListener {
	
	final MineVisitorActivity activity;
	
	VisitorPayCallback(MineVisitorActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
		// The result must be a non-null user id String.
		if (((String) paramObject).equalsIgnoreCase(AppState.currentUser.getUserId())) {
			MineSelfActivity.launch(activity.context, 1, (String) paramObject);
		} else {
			MineSelfActivity.launch(activity.context, 2, (String) paramObject);
		}
	}

	@Override
	public void reject(Object paramObject) {
	}
	
}
