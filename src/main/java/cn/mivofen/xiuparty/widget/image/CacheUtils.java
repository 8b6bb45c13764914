package cn.mivofen.xiuparty.widget.image;

import android.content.Context;

import cn.mivofen.xiuparty.util.ImageCache;

import java.io.File;

/**
 * Where ImageLoader keeps the app's downloaded images: ImageCache's picture folder wonderful/,
 * which clearing the cache empties; one file per url, named as the SDK names it.
 */
public class CacheUtils {

	public static File getDiskCacheDir(Context context) {
		return new File(new ImageCache().getCacheRoot(context) + "wonderful");
	}

	public static String hashKeyForDisk(String url) {
		return com.zenlenix.sdk.camerasdk.widget.image.CacheUtils.toFileName(url);
	}
}
