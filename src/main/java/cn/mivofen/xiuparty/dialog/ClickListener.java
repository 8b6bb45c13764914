/*
 * Handles the three buttons of DialogHelper's dialog. Each click first dismisses the owner's
 * dialog, then reports onOk, onNo or onCancel according to the clicked view's id, always passing
 * an empty string. With a null listener a click only dismisses the dialog.
 */
package cn.mivofen.xiuparty.dialog;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.DialogListener;

class ClickListener implements View.OnClickListener {
	private final DialogListener listener;

	ClickListener(DialogHelper owner, DialogListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback lets the callback open a new prompt on the same reused
		// dialog without that prompt being closed straight after.
		owner.dialog.dismiss();
		switch (v.getId()) {
		case R.id.dialog_ok:
			if (listener != null) {
				listener.onOk("");
			}
			break;
		case R.id.dialog_no:
			if (listener != null) {
				listener.onNo("");
			}
			break;
		case R.id.dialog_cancel:
			if (listener != null) {
				listener.onCancel("");
			}
			break;

		}
	}
	final DialogHelper owner;
}
