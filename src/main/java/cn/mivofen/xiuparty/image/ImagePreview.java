package cn.mivofen.xiuparty.image;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets a picture be seen full screen: a long press opens the view's current image in a
 * full-screen dialog, and a tap there closes it. The view's own click listener is left alone.
 */
public class ImagePreview implements View.OnLongClickListener, View.OnClickListener {

	private Dialog dialog = null;

	public static void attach(ImageView view) {
		view.setOnLongClickListener(new ImagePreview());
	}

	@Override
	public boolean onLongClick(View view) {
		ImageView full = new ImageView(view.getContext());
		full.setImageDrawable(((ImageView) view).getDrawable());
		full.setOnClickListener(this);
		dialog = new Dialog(view.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(full);
		dialog.show();
		return true;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
