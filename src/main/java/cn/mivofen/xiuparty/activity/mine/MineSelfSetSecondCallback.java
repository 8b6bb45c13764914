/*
 * Handles the cache dialog on the settings screen. Only the No button clears the cache files; OK
 * and Cancel leave them.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.callback.DialogListener;

class MineSelfSetSecondCallback implements DialogListener {
	
	final MineSelfSetActivity activity;
	
	MineSelfSetSecondCallback(MineSelfSetActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onOk(Object paramObject) {
	}

	@Override
	public void onNo(Object paramObject) {
		activity.clearCacheFiles();
	}

	@Override
	public void onCancel(Object paramObject) {
	}
	
}
