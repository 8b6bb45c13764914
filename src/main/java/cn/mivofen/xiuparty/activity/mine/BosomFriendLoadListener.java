/*
 * Turns list state events into paged friend loads of 20 items per page. Each load gets its own
 * BosomFriendLoadCallback, which carries the event type as its mode.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.PagedListTask;
import cn.mivofen.xiuparty.widget.list.ListDataController;
import cn.mivofen.xiuparty.widget.list.ListStateListener;

/**
 * 零距离好友的下拉刷新加载监听
 *
 */
class BosomFriendLoadListener implements ListStateListener {
	
	// 零距离好友界面的引用
	final MineBosomFriendActivity activity;

	BosomFriendLoadListener(MineBosomFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(ListDataController listDataController, int position, int type, Object arg) {
		// Maps the position to a page at 20 per page. For example, position 45 gives 45/20+1 = 3.
		int pageIndex = position / 20 + 1;
		switch (type) {
		// Type 0 asks for the page before, clamped at 1. For example, position 0 gives page 1,
		// then 0, which is clamped back to 1.
		case 0:
			pageIndex--;
			if (pageIndex <= 0) pageIndex = 1;
			break;
		case 1:
			// For example, position 45 gives page 4.
			pageIndex++;
			break;
		}
		// Only a negative position can fail this check. For example, position -40 with type 1
		// gives -2+1+1 = 0.
		if (pageIndex > 0) {
			// The new task replaces the one stored on the activity. It asks for list kind 3 for
			// the current user.
			activity.friendsTask = new PagedListTask(activity.context, AppState.currentUser, AppState.currentUser.getUserId(), new BosomFriendLoadCallback(this, type, listDataController), 3, pageIndex);
			activity.friendsTask.execute("");
		} else {
			listDataController.reset();
		}
	}
	
}
