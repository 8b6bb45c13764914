package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Resolves an <img> source as the name of a drawable resource. The resources pick the image made
 * for the screen density, and its bounds are set to its intrinsic size.
 */
class DensityImageGetter implements Html.ImageGetter {
	final PopupManager manager;
	private final Context context;

	DensityImageGetter(PopupManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
