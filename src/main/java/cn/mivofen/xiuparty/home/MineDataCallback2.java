/*
 * Forwards the profile task's outcome to MineFragment's handler, a ShopOrder on success as message
 * 1 and the failure object as message 3, so the fragment updates its views from the handler's
 * thread.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.ShopOrder;

class MineDataCallback2 implements ObjectListener{
	final MineFragment fragment;

	MineDataCallback2(MineFragment mineFragment) {
		this.fragment = mineFragment;
	}
	
	@Override
	public void accept(Object object) {
	
		ShopOrder info = (ShopOrder) object;
		Message message = new Message();
		message.what = 1;
		message.obj = info;
		fragment.handler.sendMessage(message);
	
	}

	@Override
	public void reject(Object object) {
	
		Message message = new Message();
		message.what = 3;
		message.obj = object;
		fragment.handler.sendMessage(message);
	}
}
