/*
 * Static helpers for the camera screens: a local-time timestamp with one-second resolution for
 * file names, resource lookup by name through the host app's package, and a downsampled image
 * loader.
 */
package com.zenlenix.sdk.camerasdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CameraUtils {

	protected static String currentTimestamp() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return fmt.format(new Date());
	}

	protected static int getResourceId(Context context, String type,
			String name) {
		// Returns 0 when no resource of that type and name exists.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	protected static Drawable loadDrawable(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 8;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inInputShareable = true;
			options.inPurgeable = true;
			// The options in force decode the pixels at one eighth per side in ARGB_4444, e.g.
			// 800x600 becomes 100x75; a failed decode gives null, which is wrapped as is.
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			return new BitmapDrawable(bm);
		} catch (Throwable t) {
			throw t;
		}
	}
}
