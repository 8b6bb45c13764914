/*
 * Forwards a dialog cancel event to the caller's DialogListener as onCancel with an empty string;
 * when the listener is null it does nothing.
 */
package cn.mivofen.xiuparty.dialog;

import android.content.DialogInterface;

import cn.mivofen.xiuparty.callback.DialogListener;

class CancelListener implements DialogInterface.OnCancelListener {
	private final DialogListener listener;

	CancelListener(DialogHelper owner, DialogListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * DialogHelper makes its dialog non-cancelable, so the back key and outside touches never
	 * reach this method; only an explicit cancel() does.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel("");
		}
	}

	final DialogHelper owner;
}
