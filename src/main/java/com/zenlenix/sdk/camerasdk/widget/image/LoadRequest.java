package com.zenlenix.sdk.camerasdk.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;

/**
 * One image load. load() queues it on the ImageLoader's workers; run() first loads the bitmap
 * there, then runs again on the main thread to hand the result to the callback.
 */
public class LoadRequest implements LoadTask, Runnable {

	private final Context context;
	private final String url;
	private final int position;
	private final ImageView view;
	private final float scale;
	private final LoadResultCallback callback;

	private int width;
	private boolean loaded = false;
	private Bitmap bitmap = null;

	public LoadRequest(Context context, String url, int position, ImageView view, float scale,
			LoadResultCallback callback) {
		this.context = context;
		this.url = url;
		this.position = position;
		this.view = view;
		this.scale = scale;
		this.callback = callback;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void load() {
		// A positive scale is a share of the screen width (0.25 gives 270 px on a 1080 px screen);
		// otherwise the view's width, or the screen's before layout. Read here, on the main thread.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = scale > 0 ? (int) (dm.widthPixels * scale) : view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
		ImageLoader.getInstance().submit(this, view, url);
	}

	@Override
	public void run() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loaded) {
			bitmap = loader.loadBitmap(getCacheDir(context), url, width);
			loaded = true;
			loader.post(this);
		} else if (loader.finish(view, url)) {
			deliver(bitmap == null ? null
					: new LoadedImage(new BitmapDrawable(context.getResources(), bitmap), position, url, view));
		}
	}

	/**
	 * Where a downloaded url is kept. Runs on a worker.
	 */
	protected File getCacheDir(Context context) {
		return CacheUtils.getCacheDir(context);
	}

	/**
	 * On the main thread, while the view still waits for this url. A null image could not be loaded.
	 */
	protected void deliver(LoadedImage image) {
		callback.onImageLoaded(position, image);
	}
}
