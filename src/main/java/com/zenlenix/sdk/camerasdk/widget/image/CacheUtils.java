package com.zenlenix.sdk.camerasdk.widget.image;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK's LoadRequests keep downloaded images: one file per url in the app's cache
 * directory.
 */
public class CacheUtils {

	public static File getCacheDir(Context context) {
		return new File(context.getCacheDir(), "camera_images");
	}

	public static String toFileName(String url) {
		return Integer.toHexString(url.hashCode());
	}
}
