package cn.mivofen.xiuparty.widget.image;

/**
 * Optional caller hook, told after a loaded image has been bound to its row.
 */
public interface ImageCallback {

	void onImageReady(int position, String url, float ratio);
}
