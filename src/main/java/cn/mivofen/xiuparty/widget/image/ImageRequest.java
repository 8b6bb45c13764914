package cn.mivofen.xiuparty.widget.image;

import android.content.Context;
import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.image.LoadRequest;
import com.zenlenix.sdk.camerasdk.widget.image.LoadedImage;

import java.io.File;

/**
 * One image load of the app: the SDK's request, kept in the app's disk cache. Its result goes to
 * the listener, or is bound to the view when there is no listener.
 */
public class ImageRequest extends LoadRequest implements DragItem {

	private final float ratio;
	private final ImageLoadListener listener;

	public ImageRequest(Context context, String url, int position, ImageView view, float ratio,
			ImageLoadListener listener) {
		super(context, url, position, view, ratio, null);
		this.ratio = ratio;
		this.listener = listener;
	}

	@Override
	public void execute() {
		load();
	}

	@Override
	protected File getCacheDir(Context context) {
		return CacheUtils.getDiskCacheDir(context);
	}

	@Override
	protected void deliver(LoadedImage image) {
		ImageResult result = image == null ? null : new ImageResult(image, ratio);
		if (listener != null) {
			listener.onImageLoaded(getPosition(), result);
		} else if (result != null) {
			result.getView().setImageDrawable(result.getDrawable());
		}
	}
}
