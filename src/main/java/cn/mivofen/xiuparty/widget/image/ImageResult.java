package cn.mivofen.xiuparty.widget.image;

import android.graphics.drawable.Drawable;

/**
 * A loaded image with the request it answers: list position, url and size ratio.
 */
public class ImageResult {

	private final Drawable drawable;
	private final int position;
	private final String url;
	private final float ratio;

	ImageResult(Drawable drawable, int position, String url, float ratio) {
		this.drawable = drawable;
		this.position = position;
		this.url = url;
		this.ratio = ratio;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public int getPosition() {
		return position;
	}

	public String getUrl() {
		return url;
	}

	public float getRatio() {
		return ratio;
	}
}
