/*
 * Turns a DeleteTask result into handler messages for MineWonderfulFragment. A Tag of type 0 posts
 * code 4, which removes the selected items from the grid. Any other type posts a code 3 failure
 * toast, and reject posts a code 3 "delete cancelled" toast.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Tag;

class WonderfulDeleteCallback implements ObjectListener {

	
	final MineWonderfulFragment fragment;
	
	WonderfulDeleteCallback(MineWonderfulFragment fragment) {
		this.fragment = fragment;
	}
	
		@Override
		public void accept(Object obj) {
			// obj is cast to Tag without a check, so the task must deliver a Tag.
			if (((Tag) obj).getType() == 0) {
				//删除成功
				fragment.handler.sendEmptyMessage(4);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = "删除失败!";
				fragment.handler.sendMessage(msg);
			}
		}

		@Override
		public void reject(Object obj) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "删除取消";
			fragment.handler.sendMessage(msg);
		}
		
	}
