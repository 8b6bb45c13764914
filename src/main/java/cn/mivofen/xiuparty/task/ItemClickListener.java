/*
 * Turns a click in a grid of items into a value for a callback. The clicked position is looked up
 * in the FaceGridAdapter, and the item's getValue result goes to the ObjectListener.
 */
package cn.mivofen.xiuparty.task;

import android.view.View;
import android.widget.AdapterView;

import cn.mivofen.xiuparty.adapter.FaceGridAdapter;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Item;

class ItemClickListener implements AdapterView.OnItemClickListener {
	private final FaceGridAdapter adapter;
	private final ObjectListener listener;
	final PopupManager poster;

	ItemClickListener(PopupManager paramPopupManager,
			FaceGridAdapter paramFaceGridAdapter,
			ObjectListener paramObjectListener) {
		poster = paramPopupManager;
		adapter = paramFaceGridAdapter;
		listener = paramObjectListener;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The item at the clicked position is cast to Item, so the adapter has to hold Item
		// objects.
		Item localItem = (Item) adapter.getItem(paramInt);
		listener.accept(localItem.getValue());
	}
}
