/*
 * Hands a completed image load to a cell of JAsyncGridView, but only if the cell's position is
 * still inside the grid's visible range when the result arrives. It then calls the optional
 * listener, and any exception thrown while applying the drawable or notifying is caught and
 * ignored.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.image.LoadResultCallback;
import com.zenlenix.sdk.camerasdk.widget.image.LoadedImage;
import com.zenlenix.sdk.camerasdk.widget.image.OnImageLoadListener;

class GridImageCallback implements LoadResultCallback {
	final JAsyncGridView owner;
	private final ImageView imageView;
	private final OnImageLoadListener listener;
	GridImageCallback(JAsyncGridView owner, ImageView view, OnImageLoadListener listener) {
		this.owner = owner;
		this.imageView = view;
		this.listener = listener;
	}
	@Override
	public void onImageLoaded(int position, LoadedImage image) {
		// Drops results for positions before firstVisible or at or after firstVisible + visibleCount.
		// For example, first 3 and count 5 accepts 3 through 7.
		if( position < owner.firstVisible || 
				position >= owner.firstVisible + owner.visibleCount) {
		}
		else {
			// No drawable and no listener call when the image is null.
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
