package cn.mivofen.xiuparty.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * One image load. execute() queues it on the ImageLoader's workers; run() first loads the bitmap
 * there, then runs again on the main thread to hand the result to the listener, or to bind it to
 * the view when there is no listener.
 */
public class ImageRequest implements DragItem, Runnable {

	private final Context context;
	private final String url;
	private final int position;
	private final ImageView view;
	private final float ratio;
	private final ImageLoadListener listener;

	private int width;
	private boolean loaded = false;
	private Bitmap bitmap = null;

	public ImageRequest(Context context, String url, int position, ImageView view, float ratio,
			ImageLoadListener listener) {
		this.context = context;
		this.url = url;
		this.position = position;
		this.view = view;
		this.ratio = ratio;
		this.listener = listener;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void execute() {
		// A positive ratio is a share of the screen width (0.25 gives 270 px on a 1080 px screen);
		// otherwise the view's width, or the screen's before layout. Read here, on the main thread.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = ratio > 0 ? (int) (dm.widthPixels * ratio) : view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
		ImageLoader.getInstance().submit(this, view, url);
	}

	@Override
	public void run() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loaded) {
			bitmap = loader.loadBitmap(context, url, width);
			loaded = true;
			loader.post(this);
		} else if (loader.finish(view, url)) {
			ImageResult result = bitmap == null ? null
					: new ImageResult(new BitmapDrawable(context.getResources(), bitmap), position, url, ratio);
			if (listener != null) {
				listener.onImageLoaded(position, result);
			} else if (result != null) {
				view.setImageDrawable(result.getDrawable());
			}
		}
	}
}
