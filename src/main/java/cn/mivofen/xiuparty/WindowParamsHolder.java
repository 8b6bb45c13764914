/*
 * Lazily creates one shared WindowManager.LayoutParams and returns that same instance on each
 * later call.
 */
package cn.mivofen.xiuparty;

import android.view.WindowManager;

public class WindowParamsHolder {
	private static WindowManager.LayoutParams layoutParams;

	public static WindowManager.LayoutParams getLayoutParams() {
		// instanceof is false only for null here, so this acts as a null check.
		if(!(layoutParams instanceof WindowManager.LayoutParams))
			layoutParams = new WindowManager.LayoutParams();
		return layoutParams;
	}
}
