package com.zenlenix.sdk.camerasdk.widget.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A loaded image with the request it answers: list position, url and target view.
 */
public class LoadedImage {

	private final Drawable drawable;
	private final int position;
	private final String url;
	private final ImageView view;

	protected LoadedImage(Drawable drawable, int position, String url, ImageView view) {
		this.drawable = drawable;
		this.position = position;
		this.url = url;
		this.view = view;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public int getPosition() {
		return position;
	}

	public String getUrl() {
		return url;
	}

	public ImageView getView() {
		return view;
	}
}
