/*
 * Image getter for Html parsing that treats each image source as a gift id, looks it up in a new
 * GiftStore and loads its cover as a drawable.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.util.CommonUtils;

class HtmlImageGetter implements Html.ImageGetter {
	final PopupManager manager;
	private final Context context;
	
	HtmlImageGetter(PopupManager manager, Context context){
		this.manager = manager;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		GiftStore store = new GiftStore(context);
		ContentDetail gift = store.queryGiftById(source);
		Drawable drawable = CommonUtils.loadBitmapDrawable(gift.getCover());
		// Bounds must be set, since a drawable's bounds default to zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		
		return drawable;
	}
	
}
