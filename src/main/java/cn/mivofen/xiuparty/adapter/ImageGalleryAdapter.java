/*
 * Supplies full-screen ImageViews for a Gallery from a list of local file paths, and offers a
 * static helper that downloads an image from a URL and downsamples it. getView builds a page
 * through createImageView only when the gallery offers no view for reuse. It keeps that page in
 * the views array by position and always returns the stored page. The screen size is read once in
 * the constructor and used as the size of every page. ImageSaveThread writes a drawable into the
 * ImageCache created here.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.util.ImageCache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {
	private int type;
	private Context context;
	private ArrayList<String> paths;
	private ImageView []views;
	private int mode;
	private ImageCache imageCache;
	private int screenHeight;
	private int screenWidth;

	public ImageGalleryAdapter(Context context,ArrayList<String> paths, int type) {
		this.paths = paths;
		this.context = context;
		this.type = type;
		// The array is sized from paths here, so a position beyond the list's size at construction
		// falls outside it.
		views = new ImageView[paths.size()];
		imageCache = new ImageCache();
		imageCache.getCacheRoot(context);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			views[position] = createImageView(paths.get(position));
		}
		// When a convertView is offered, the page stored earlier for this position is returned and
		// the offered view is ignored.
		return views[position];
	}
	
	public void setPosition(int mode) {
		this.mode = mode;
	}

	/**
	 * Reads url as a local file path. A missing file, or one that cannot be decoded, leaves
	 * drawable null, and the temp_head placeholder is shown in its place.
	 */
	public ImageView createImageView(String url) {
		ImageView iv = new ImageView(context);
		Drawable drawable = null;
		try {
			XiuLog.logError(url);
			FileInputStream in = new FileInputStream(url);
			try {
				// The finally block closes the stream whether decoding succeeds or throws.
				drawable = Drawable.createFromResourceStream(context.getResources(), null, in, "");
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(drawable == null){
			iv.setImageResource(R.drawable.temp_head);
		}
		else
			iv.setImageDrawable(drawable);
		// Each page takes the full screen size captured in the constructor, and FIT_CENTER keeps
		// the image's aspect ratio inside it.
		iv.setLayoutParams(new Gallery.LayoutParams(screenWidth,screenHeight));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return iv;
	}
	
	/**
	 * Opens the URL twice. The first stream only measures the image, and the second decodes it
	 * with a sample size that brings the longer side near a target width. Returns null on a
	 * malformed URL, on an IO error, or when no bounds could be read.
	 */
	public static final Drawable loadDrawable(Context context, String url) {
		try {
	    	Drawable drawable = null;
	    	try{
	    		// first pass only reads the image bounds
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.inJustDecodeBounds = true;
	    		InputStream boundsIn = new URL(url).openStream();
	    		try {
	    			BitmapFactory.decodeStream(boundsIn, null, options);
	    		} finally {
	    			boundsIn.close();
	    		}
	    		// The target is 108/720 of the screen width, computed in int before it becomes a
	    		// float: a 720 px screen gives 108 and a 1080 px screen gives 162.
	    		float screenWidth = context.getResources().getDisplayMetrics().widthPixels * 108 / 720;
	    		int width = Math.max(options.outWidth, options.outHeight);
	    		float sampleRatio = 1;
	    		if(width >= screenWidth){
	    			// Example: a 1080x720 image on a 720 px screen gives width 1080 and ratio
	    			// 1080/108 = 10, so inSampleSize is 10; an image narrower than the target
	    			// keeps ratio 1.
	    			sampleRatio = width/screenWidth;
	    		}
	    		// The bounds pass leaves outWidth and outHeight non-positive when it cannot read
	    		// the image, and then no full decode is attempted.
	    		if(options.outHeight > 0 && options.outWidth > 0) {
	    			Bitmap bm = null;
	    			options.inSampleSize = (int)sampleRatio;
		    		options.inJustDecodeBounds = false;
		    		// RGB_565 stores each pixel in two bytes and has no alpha channel.
		    		options.inPreferredConfig = Bitmap.Config.RGB_565;
		    		options.inInputShareable = true;
		    		options.inPurgeable = true;
		    		// A second stream is opened because the bounds pass has already consumed the
		    		// first one.
		    		InputStream in = new URL(url).openStream();
		    		try {
		    			bm = BitmapFactory.decodeStream(in, null, options);
		    		} finally {
		    			in.close();
		    		}
		    		drawable = new BitmapDrawable(bm);
	    		}
	    		
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	return drawable;
		} finally {

		}
	}

	/**
	 * drawable must be set before start(). run saves it under the part of url after the last
	 * slash, so a/b/c.jpg is saved as c.jpg, and does nothing if drawable is still null.
	 */
	class ImageSaveThread extends Thread {
		public Drawable drawable;
		private String url;

		ImageSaveThread(String url) {
			this.url = url;
		}
		
		public void run() {
			super.run();
			if (drawable != null)
				imageCache.saveDrawable(
						url.substring(url.lastIndexOf("/") + 1), drawable);
		}
	}

}
