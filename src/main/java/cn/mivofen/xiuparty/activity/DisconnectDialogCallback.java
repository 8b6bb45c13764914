/*
 * Dialog listener for the disconnect screen where only OK acts; cancel and no return without doing
 * anything.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.callback.DialogListener;

class DisconnectDialogCallback implements DialogListener {
	final DisconnectDialogActivity activity;

	DisconnectDialogCallback(DisconnectDialogActivity dv) {
		this.activity = dv;
	}

	@Override
	public void onCancel(Object obj) {
	}

	@Override
	public void onNo(Object obj) {
	}

	/**
	 * The cache is cleared and the screen finished first, because nothing runs after killProcess
	 * ends the app's own process.
	 */
	@Override
	public void onOk(Object obj) {
		
		this.activity.cacheCleaner.clearCache(this.activity.getApplicationContext());
		this.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
