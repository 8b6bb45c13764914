/*
 * Listens for a result on the about screen but does nothing on either success or failure.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineAboutCallback implements ObjectListener {
	
	final MineAboutMaiDongActivity activity;
	
	MineAboutCallback(MineAboutMaiDongActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void accept(Object paramObject) {
	}

	@Override
	public void reject(Object paramObject) {
	}
	
}
