/*
 * Provides a BaseAdapter base whose four standard adapter calls forward to abstract methods a
 * subclass implements, and which routes image requests to a LoadTarget host given through
 * setTarget. loadImage first asks the ImageLoader singleton for an image it already holds and
 * shows it at once; otherwise it blanks the ImageView and hands the request to the target, which
 * queues it. notifyDataSetChanged and reset also go to the target, so setTarget must run before
 * any of these or the target field is still null. A nested helper scales a BitmapDrawable to a
 * fraction of the screen width while keeping its aspect ratio.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.image.CacheUtils;
import com.zenlenix.sdk.camerasdk.widget.image.ImageLoader;
import com.zenlenix.sdk.camerasdk.widget.image.LoadedImage;
import com.zenlenix.sdk.camerasdk.widget.image.OnImageLoadListener;

import java.io.File;
import java.util.List;

public abstract class AsyncAdapter extends BaseAdapter {
	/**
	 * Host that queues image loads; the list or grid view sets it in its setAdapter, and it stays
	 * null until then.
	 */
	private LoadTarget target = null;

	@Override
	public int getCount() {
		return size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return getItemIdAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewAt(position, convertView, parent);
	}

	protected void setTarget(LoadTarget target) {
		this.target = target;
	}
	
	public Drawable loadDrawable(Context context, String url) {
		return null;
	}
	
	public String getCachePath(Context context, String url) {
		// Joins the cache directory and a file name derived from the url with the platform
		// separator.
		return new StringBuilder(String.valueOf(CacheUtils.getCacheDir(context))).append(File.separator).append(CacheUtils.toFileName(url)).toString();
	}
	
	public void loadImage(int position, String url, ImageView view, float ratio) {
		// Unlike the other overloads, this skips the ImageLoader lookup and goes straight to the
		// target with no listener.
		this.target.loadImage(position, url, view, ratio, null);
	}
	
	public void loadImage(Context context, int position, String url, ImageView view) {
		loadImage(context, position, url, view, -1.0f, null);
	}

	public void loadImage(Context context, int position, String url, ImageView view, float ratio) {
		loadImage(context, position, url, view, ratio, null);
	}
	
	public void loadImage(Context context, int position, String url, ImageView view, OnImageLoadListener listener) {
		loadImage(context, position, url, view, -1.0f, listener);
	}
	
	public void loadImage(Context context, int position, String url, ImageView view, float ratio, OnImageLoadListener listener) {
		this.loadImageInternal(context, position, url, view, ratio, listener);
	}

	private void loadImageInternal(Context context, int position, String url, ImageView view, float ratio, OnImageLoadListener listener) {
		LoadedImage image = ImageLoader.getInstance().load(context, url, view);
		// A null result means no image is ready yet; clearing the drawable first stops a reused
		// row from showing the previous item's picture until the queued load delivers.
		if(image == null) {
			view.setImageDrawable(null);
			this.target.loadImage(position, url, view, ratio, listener);
		}
		else {
			System.out.println("取到: " + image.getDrawable());
			view.setImageDrawable(image.getDrawable());
		}
	}

	/**
	 * 按屏幕宽度缩放图片
	 */
	protected static class ThumbnailScaler {
		/**
		 * Used by scaleDefault, giving an eighth of the screen width.
		 */
		protected static final int DEFAULT_DIVISOR = 8;

		public static Bitmap scaleDefault(Context context, Drawable d) {
			return scaleBy(context, d, DEFAULT_DIVISOR);
		}

		public static Bitmap scaleBy4(Context context, Drawable d) {
			return scaleBy(context, d, 4);
		}

		public static Bitmap scaleBy5(Context context, Drawable d) {
			return scaleBy(context, d, 5);
		}

		public static Bitmap scaleBy6(Context context, Drawable d) {
			return scaleBy(context, d, 6);
		}

		public static Bitmap scaleBy7(Context context, Drawable d) {
			return scaleBy(context, d, 7);
		}

		public static Bitmap scaleBy8(Context context, Drawable d) {
			return scaleBy(context, d, 8);
		}

		public static Bitmap scaleBy12(Context context, Drawable d) {
			return scaleBy(context, d, 12);
		}
		
		/**
		 * Both sides start at screen width divided by divisor, then the longer side is stretched
		 * to keep the drawable's ratio. Example: width 1080 and divisor 8 give 135; a 100x200
		 * drawable is taller, so height becomes 135 / 100 * 200 = 270 and the result is 135x270.
		 * Equal sides take the else branch and stay square. d must be a BitmapDrawable or the cast
		 * throws.
		 */
		private static Bitmap scaleBy(Context context, Drawable d, int divisor) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int metric = dm.widthPixels;

			float sw = 0f;
			float sh = 0f;
			sw = (float) metric / divisor;
			sh = (float) metric / divisor;
			if(d.getMinimumWidth() < d.getMinimumHeight()) {
				sh = sw / d.getMinimumWidth() * d.getMinimumHeight();
			}else {
				sw = sh / d.getMinimumHeight() * d.getMinimumWidth();
			}
			return Bitmap.createScaledBitmap(((BitmapDrawable)d).getBitmap(), (int)sw, (int)sh, true);
		}
	}

	/**
	 * 以下为子类必须实现的方法
	 */
	public abstract int size();
	public abstract View getViewAt(int position, View convertView, ViewGroup parent);
	public abstract Object getItemAt(int position);
	public abstract long getItemIdAt(int position);
	public abstract List getItems();
	@Override
	public void notifyDataSetChanged() {
		// Lets the target drop its pending state before rows rebind; this throws if no target has
		// been set.
		this.target.clearPending();
		super.notifyDataSetChanged();
	}
	
	public void reset() {
		this.target.reset();
	}

}
