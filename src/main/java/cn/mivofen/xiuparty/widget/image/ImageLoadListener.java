package cn.mivofen.xiuparty.widget.image;

/**
 * Told on the main thread when an ImageRequest ends. A null result means the image could not be
 * loaded.
 */
public interface ImageLoadListener {

	void onImageLoaded(int position, ImageResult result);
}
