package cn.mivofen.xiuparty.widget.image;

import android.content.Context;

import java.io.File;

/**
 * Where ImageLoader keeps the app's downloaded images: one file per url in the app's cache
 * directory, named as the SDK names it.
 */
public class CacheUtils {

	public static File getDiskCacheDir(Context context) {
		return new File(context.getCacheDir(), "images");
	}

	public static String hashKeyForDisk(String url) {
		return com.zenlenix.sdk.camerasdk.widget.image.CacheUtils.toFileName(url);
	}
}
