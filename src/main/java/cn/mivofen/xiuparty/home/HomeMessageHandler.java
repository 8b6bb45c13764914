/*
 * Handler bound to an IndexRoomFragment whose handleMessage ignores every message, so anything
 * posted to it is dropped.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {
	final IndexRoomFragment homeFragment;
	
	HomeMessageHandler(final IndexRoomFragment f) {
		super();
		homeFragment=f;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
	
}
