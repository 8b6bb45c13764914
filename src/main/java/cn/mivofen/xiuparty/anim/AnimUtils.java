package cn.mivofen.xiuparty.anim;

import android.view.View;

/**
 * Entrance animations for list rows: the view fades in from transparent.
 */
public class AnimUtils {

	/**
	 * Rebinding a row mid-way restarts the fade from transparent.
	 */
	public static void animateView(View view, int durationMs) {
		view.setAlpha(0f);
		view.animate().alpha(1f).setDuration(durationMs).start();
	}

	/**
	 * A room panel fades in over one second, as most list rows do.
	 */
	public static void startAnim(View panel) {
		animateView(panel, 1000);
	}
}
