/*
 * Receives image requests and reset signals from AsyncAdapter; the list and grid views implement
 * it.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.image.OnImageLoadListener;

interface LoadTarget {
	void loadImage(int position, String url, ImageView view,
			float ratio, OnImageLoadListener listener);
	void clearPending();
	void reset();
}
