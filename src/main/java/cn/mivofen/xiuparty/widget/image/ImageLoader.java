package cn.mivofen.xiuparty.widget.image;

import android.content.Context;
import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.image.LoadedImage;

/**
 * The app's side of the camera SDK's ImageLoader, which loads, caches and decodes for both. Only
 * the last request made for an ImageView is delivered to it.
 */
public class ImageLoader {

	private static ImageLoader instance = null;

	private final com.zenlenix.sdk.camerasdk.widget.image.ImageLoader core = com.zenlenix.sdk.camerasdk.widget.image.ImageLoader
			.getInstance();

	public static void init() {
		if (instance == null) {
			instance = new ImageLoader();
		}
	}

	public static ImageLoader getInstance() {
		init();
		return instance;
	}

	/**
	 * A hit is bound by the caller at once; any load still running for the view is dropped.
	 */
	public ImageResult getCached(Context context, String url, ImageView view) {
		LoadedImage image = core.load(context, url, view);
		return image == null ? null : new ImageResult(image, -1f);
	}

	public void cancel(ImageView view) {
		core.cancel(view);
	}

	public void displayImage(Context context, String url, ImageView view) {
		ImageResult cached = getCached(context, url, view);
		if (cached != null) {
			view.setImageDrawable(cached.getDrawable());
		} else {
			new ImageRequest(context, url, -1, view, -1f, null).execute();
		}
	}
}
