/*
 * Applies one page of friend data to the list controller. The mode comes from the load listener's
 * event type: 0 for the page before and 1 for the next page.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.view.View;

import java.util.List;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.widget.list.ListDataController;

/**
 * 加载数据的回调
 *
 */
class BosomFriendLoadCallback implements ObjectListener {
	
	// 当前界面父级引用
	final BosomFriendLoadListener parent;
	
	// 加载模式
	private final int mode;
	private final ListDataController listView;

	BosomFriendLoadCallback(BosomFriendLoadListener paramLoadMoreListener, int mode, ListDataController listdc) {
		this.parent = paramLoadMoreListener;
		this.mode = mode;
		this.listView = listdc;
	}

	@Override
	public void accept(Object paramObject) {
		List loadedItems = (List) paramObject;
		switch (mode) {
		// In mode 0, the page is always passed to setItems with true and then refreshed, even when
		// it is null or empty. The empty view is shown only for a null or empty page.
		case 0:
			if (loadedItems != null && !loadedItems.isEmpty()) {
				parent.activity.noDataLayout.setVisibility(View.GONE);
			} else {
				parent.activity.noDataLayout.setVisibility(View.VISIBLE);
			}
			listView.setItems(true, loadedItems);
			listView.refresh();
			break;
		case 1:
			// In mode 1, a non-empty page goes to setItems with false and hides the empty view. A
			// null or empty page only resets the controller and leaves the current items shown.
			if (loadedItems != null && !loadedItems.isEmpty()) {
				listView.setItems(false, loadedItems);
				listView.refresh();
				parent.activity.noDataLayout.setVisibility(View.GONE);
			} else {
				listView.reset();
			}
			break;
		}
	}

	@Override
	public void reject(Object paramObject) {
		// A failed load resets the controller, whatever the mode.
		listView.reset();
	}
	
}
