package cn.mivofen.xiuparty.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * A toast that shows a gift picture in the middle of the screen.
 */
public class GiftToast {

	public static Toast make(Context context, ImageView image, int duration) {
		Toast toast = new Toast(context);
		toast.setView(image);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
