/*
 * Click listener for a dialog button on the first registration screen: onClick only dismisses the
 * given dialog.
 */
package cn.mivofen.xiuparty.activity;

import android.app.AlertDialog;
import android.view.View;

class Register1DismissListener implements View.OnClickListener {
	final Register1Activity activity;
	private final AlertDialog dialog;

	Register1DismissListener(Register1Activity ra, AlertDialog dialog) {
		this.activity = ra;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
