/*
 * Handles the settings dialog for clearing local data. Only OK calls clearLocalDataAndLogin; No
 * and Cancel do nothing.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.callback.DialogListener;

class MineSelfSetFirstCallback implements DialogListener {
	
	final MineSelfSetActivity activity;
	
	MineSelfSetFirstCallback(MineSelfSetActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onOk(Object paramObject) {
		activity.clearLocalDataAndLogin();
	}

	@Override
	public void onNo(Object paramObject) {
	}

	@Override
	public void onCancel(Object paramObject) {
	}
	
}
