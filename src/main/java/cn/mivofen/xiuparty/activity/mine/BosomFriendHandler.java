/*
 * Applies friend-list load outcomes to the friend screen's views on the handler's thread.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class BosomFriendHandler extends Handler {
	
	final MineBosomFriendActivity activity;

	BosomFriendHandler(MineBosomFriendActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void handleMessage(Message localMessage) {
		switch (localMessage.what) {
		default:
			break;
		// Code 1 shows the empty view and hides the loading view. Other codes fall through the
		// default case and do nothing.
		case 1:
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.loadLayout.setVisibility(View.GONE);
			break;
		case 2:
			// The list is stored on the activity before initAdapter runs, so the adapter is built
			// from the new data. Pending adapter loads are cancelled before the refresh.
			activity.friends = (List) localMessage.obj;
			activity.initAdapter();
			activity.loadLayout.setVisibility(View.GONE);
			activity.friendsAdapter.cancelLoads();
			activity.friendsAdapter.notifyDataSetChanged();
			break;
		}
	}
	
}
