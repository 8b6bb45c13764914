/*
 * Relays the page-1 ChannelListTask result to the fragment's handler as message 1, so
 * AttentionHandler rebuilds the list on the handler's looper. A failure goes out as a toast
 * through showToast.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import java.util.List;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;

class AttentionListCallback implements ObjectListener {
	final AttentionListFragment attentionFragment;
	
	AttentionListCallback(final AttentionListFragment f) {
		attentionFragment=f;
	}
	
	@Override
	public void accept(final Object obj) {
		List<RoomInfo> roomList=(List<RoomInfo>)obj;
		Message m=new Message();
		m.obj=roomList;
		m.what=1;
		attentionFragment.handler.sendMessage(m);
	}
	
	@Override
	public void reject(final Object obj) {
		attentionFragment.showToast(""+obj);
	}
}
