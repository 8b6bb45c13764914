package cn.mivofen.xiuparty.widget.image;

import com.zenlenix.sdk.camerasdk.widget.image.LoadedImage;

/**
 * A loaded image with the request it answers: list position, url, view and size ratio.
 */
public class ImageResult extends LoadedImage {

	private final float ratio;

	ImageResult(LoadedImage image, float ratio) {
		super(image.getDrawable(), image.getPosition(), image.getUrl(), image.getView());
		this.ratio = ratio;
	}

	public float getRatio() {
		return ratio;
	}
}
