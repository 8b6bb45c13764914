package cn.mivofen.xiuparty.activity.push;

import cn.mivofen.xiuparty.callback.DialogListener;

/**
 * The invitation dialog's buttons: OK accepts and enters the room, No refuses.
 */
class InviteDialogCallback implements DialogListener {
	final InviteDialogActivity activity;

	InviteDialogCallback(InviteDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOk(Object data) {
		activity.accept();
	}

	@Override
	public void onNo(Object data) {
		activity.refuse();
	}

	@Override
	public void onCancel(Object data) {
	}
}
