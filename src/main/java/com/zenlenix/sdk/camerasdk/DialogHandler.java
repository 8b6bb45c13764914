/*
 * Handler bound to a given looper that shows the stored AlertDialog.Builder whenever any message
 * arrives; CameraCapture posts one empty message to it.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DialogHandler extends Handler {

	final CameraCapture outer;
	private final AlertDialog.Builder builder;

	DialogHandler(final CameraCapture outer, final Looper looper,
			final AlertDialog.Builder builder) {
		super(looper);
		this.outer = outer;
		this.builder = builder;
	}

	@Override
	public void handleMessage(Message msg) {
		builder.show();
	}
}
