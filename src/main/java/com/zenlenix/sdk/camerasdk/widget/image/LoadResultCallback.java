package com.zenlenix.sdk.camerasdk.widget.image;

/**
 * Told on the main thread when a LoadRequest ends. A null image means it could not be loaded.
 */
public interface LoadResultCallback {

	void onImageLoaded(int position, LoadedImage image);
}
