package cn.mivofen.xiuparty.widget.image;

import android.content.Context;

import java.io.File;

/**
 * Where ImageLoader keeps downloaded images: one file per url in the app's cache directory.
 */
public class CacheUtils {

	public static File getDiskCacheDir(Context context) {
		return new File(context.getCacheDir(), "images");
	}

	public static String hashKeyForDisk(String url) {
		return Integer.toHexString(url.hashCode());
	}
}
