/*
 * Delivers a finished image load back to a row of JAsyncDragListView, applying it only when the
 * position still lies in the owner's visible range as read at callback time, so rows scrolled away
 * are not painted with a stale image. After setting the drawable it tells the optional listener;
 * exceptions from either step are swallowed.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.image.LoadResultCallback;
import com.zenlenix.sdk.camerasdk.widget.image.LoadedImage;
import com.zenlenix.sdk.camerasdk.widget.image.OnImageLoadListener;

class DragImageCallback implements LoadResultCallback {
	final JAsyncDragListView owner;
	private final ImageView imageView;
	private final OnImageLoadListener listener;
	DragImageCallback(JAsyncDragListView owner, ImageView view, OnImageLoadListener listener) {
		this.owner = owner;
		this.imageView = view;
		this.listener = listener;
	}
	@Override
	public void onImageLoaded(int position, LoadedImage image) {
		// Drops results for positions before firstVisible or at or after firstVisible + visibleCount.
		// For example, first 3 and count 5 accepts positions 3 through 7.
		if( position < owner.firstVisible || 
				position >= owner.firstVisible + owner.visibleCount) {

		}
		else {
			// A null image leaves the view as it was and the listener is not called.
			if(image != null) {
				try {
					imageView.setImageDrawable(image.getDrawable());
					
					if(listener != null) {
						listener.onLoaded(image.getPosition(), image.getUrl(), image.getView());
					}
				}
				catch(Exception e) {
					
				}
			}
		}
	}
}
