/*
 * Forwards the result of MineWonderfulFragment's page load to its handler. accept posts code 2
 * with the data when it is non-null, and code 1 otherwise. reject posts code 1 and passes its
 * argument along as obj.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class WonderfulLoadCallback implements ObjectListener {
	
		final MineWonderfulFragment fragment;
		
		WonderfulLoadCallback(MineWonderfulFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void accept(Object obj) {
			Message msg = new Message();
			// A null result counts as empty; an empty but non-null list still goes through code 2.
			if (obj != null) {
				msg.what = 2;
				msg.obj = obj;
			} else {
				msg.what = 1;
			}
			fragment.handler.sendMessage(msg);
		}

		@Override
		public void reject(Object obj) {
			Message msg = new Message();
			msg.what = 1;
			// For code 1, WonderfulHandler casts obj to String, so a value given to reject must be
			// a String or null.
			msg.obj = obj;
			fragment.handler.sendMessage(msg);
		}
		
	}
