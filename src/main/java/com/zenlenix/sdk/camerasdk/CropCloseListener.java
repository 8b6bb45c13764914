/*
 * Click listener that closes the CropActivity it was given.
 */
package com.zenlenix.sdk.camerasdk;

import android.view.View;

class CropCloseListener implements View.OnClickListener {

	final CropActivity activity;

	CropCloseListener(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
