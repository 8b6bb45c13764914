package cn.mivofen.xiuparty;

import android.content.Context;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Section;
import cn.mivofen.xiuparty.task.GiftStore;

/**
 * The start's loaders (AppInitializer): the gift catalogue goes to the gift store, which keeps at
 * once the gifts whose picture the device has and downloads the others with their pictures. No
 * store takes the user list, and the download's result and a failed load change nothing.
 */
class StartListCallback implements ObjectListener {
	private final Context context;

	StartListCallback(Context context) {
		this.context = context;
	}

	@Override
	public void accept(Object result) {
		if (result instanceof Section) {
			GiftStore store = new GiftStore(context);
			store.filterMissingGifts(((Section) result).getItems());
			store.downloadGifts(context, store.getMissingGifts(), this);
		}
	}

	@Override
	public void reject(Object result) {
	}
}
