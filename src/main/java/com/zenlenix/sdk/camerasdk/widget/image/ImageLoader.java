package com.zenlenix.sdk.camerasdk.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread, for the SDK's lists and for the app's ImageLoader. A url is
 * downloaded once into the disk cache folder that its request names (the SDK's: the file that
 * AsyncAdapter.getCachePath names), a local path is read in place, and decoded bitmaps stay in a
 * memory cache. Only the last request made for an ImageView is delivered to it.
 */
public class ImageLoader {

	private static ImageLoader instance = null;

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private final ExecutorService workers = Executors.newFixedThreadPool(3);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The url each view waits for. Used on the main thread only.
	 */
	private final Map<ImageView, String> waiting = new WeakHashMap<ImageView, String>();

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
	 * The view now wants url, so any load still running for it is dropped. Null on a cache miss.
	 */
	public LoadedImage load(Context context, String url, ImageView view) {
		cancel(view);
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : memoryCache.get(url);
		return bitmap == null ? null : new LoadedImage(new BitmapDrawable(context.getResources(), bitmap), -1, url, view);
	}

	public void cancel(ImageView view) {
		waiting.remove(view);
	}

	/**
	 * An empty url loads nothing.
	 */
	void submit(LoadRequest request, ImageView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			waiting.put(view, url);
			workers.execute(request);
		}
	}

	void post(Runnable result) {
		mainHandler.post(result);
	}

	/**
	 * True when view still waits for url; the wait then ends.
	 */
	boolean finish(ImageView view, String url) {
		if (!url.equals(waiting.get(view))) {
			return false;
		}
		waiting.remove(view);
		return true;
	}

	/**
	 * Runs on a worker. Returns null when the file cannot be had or decoded.
	 */
	Bitmap loadBitmap(File cacheDir, String url, int width) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = new File(url);
		if (!file.exists()) {
			file = new File(cacheDir, CacheUtils.toFileName(url));
			if (!file.exists() && !download(url, file)) {
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		// Halves the picture while it stays at least width wide: 4000 px for 1080 decodes at 2000.
		opts.inSampleSize = 1;
		while (opts.outWidth / (opts.inSampleSize * 2) >= Math.max(width, 1)) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * A failed download leaves no file behind, so it is tried again next time.
	 */
	private boolean download(String url, File file) {
		InputStream in = null;
		OutputStream out = null;
		File tmp = null;
		try {
			file.getParentFile().mkdirs();
			tmp = File.createTempFile("img", ".tmp", file.getParentFile());
			in = new URL(url).openStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			in.close();
			in = null;
			return tmp.renameTo(file) || file.exists();
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (tmp != null) {
				tmp.delete();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
