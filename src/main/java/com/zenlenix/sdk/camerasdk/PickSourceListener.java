/*
 * Dialog item listener that keeps the arguments of showSourceDialog and routes the chosen index to
 * the matching CameraCapture entry point.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.content.DialogInterface;

class PickSourceListener implements DialogInterface.OnClickListener {

	final CameraCapture outer;
	private final Activity activity;
	private final int cropType;
	private final String dir;
	private final PicCallback callback;

	PickSourceListener(final CameraCapture outer, final Activity activity,
			final int cropType, final String dir, final PicCallback cb) {
		this.outer = outer;
		this.activity = activity;
		this.cropType = cropType;
		this.dir = dir;
		this.callback = cb;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 starts the camera and 1 opens the album menu; the third item, or any other
		// index, only dismisses the dialog.
		switch (which) {
		case 0:
			outer.capture(activity, cropType, dir, callback);
			break;

		case 1:
			CameraCapture.openMenu(activity, dir, cropType, callback);
			break;

		default:
			dialog.dismiss();
		}
	}

}
