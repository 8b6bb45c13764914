package com.zenlenix.sdk.camerasdk.widget.image;

import android.widget.ImageView;

/**
 * Optional caller hook, told after a loaded image has been bound to its view.
 */
public interface OnImageLoadListener {

	void onLoaded(int position, String url, ImageView view);
}
