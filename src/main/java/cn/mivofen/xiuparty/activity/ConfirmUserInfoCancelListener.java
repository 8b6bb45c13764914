/*
 * Click listener for a dialog button: a tap dismisses the dialog passed to the constructor, and
 * onClick does nothing else.
 */
package cn.mivofen.xiuparty.activity;

import android.app.AlertDialog;
import android.view.View;

class ConfirmUserInfoCancelListener implements View.OnClickListener {
	final ConfirmUserInfoActivity activity;
	private final AlertDialog dialog;

	ConfirmUserInfoCancelListener(ConfirmUserInfoActivity cuv, AlertDialog dialog) {
		this.activity = cuv;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
