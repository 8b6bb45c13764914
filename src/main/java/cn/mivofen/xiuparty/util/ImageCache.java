/*
 * Stores and reloads bitmaps as files in a "wonderful" folder under a root chosen by storage
 * state: the external storage root when CommonUtils reports it mounted, otherwise the app's
 * internal files directory. getCacheRoot must run before saveDrawable or loadBitmap, because it is
 * the only place that sets the shared cacheRoot field. Until then the field is null, and the built
 * paths begin with the text "null".
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {

	private String cacheRoot;

	public String getCacheRoot(Context context) {
		if (CommonUtils.isSdCardMounted(context))
			cacheRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
		else
			cacheRoot = context.getFilesDir().getAbsolutePath();
		return cacheRoot;
	}

	/**
	 * The drawable must be a BitmapDrawable. It is encoded in memory as a JPEG at quality 100, and
	 * only one directory level is created before writing. Returns true once the bytes are written
	 * and flushed, and false if the file cannot be opened or written.
	 */
	public Boolean saveDrawable(String picName, Drawable drawable) {
		File f = new File(cacheRoot + "wonderful" + File.separator);
		if (!f.exists())
			f.mkdir();
		f = new File(cacheRoot + "wonderful" + File.separator + picName);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] buffer = baos.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(f);

			try {
				fos.write(buffer);
				fos.flush();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return false;

	}

	/**
	 * Returns null when the file does not exist.
	 */
	public Bitmap loadBitmap(String picName) {
		File f = new File(cacheRoot + "wonderful" + File.separator + picName);
		Bitmap bitmap = null;
		if (f.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cacheRoot + "wonderful"
						+ File.separator + picName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap = BitmapFactory.decodeStream(fis);
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return bitmap;
	}
}
