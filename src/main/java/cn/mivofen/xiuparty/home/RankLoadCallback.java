/*
 * Relays a RankListTask result to the fragment's handler as message 1, where RankHandler replaces
 * the list. A failure becomes a toast through showToast.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import java.util.List;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomMessage;

class RankLoadCallback implements ObjectListener {
	final RankListFragment rankFragment;
	
	RankLoadCallback(final RankListFragment f) {
		rankFragment=f;
	}
	
	@Override
	public void accept(final Object obj) {
		List<RoomMessage> roomList=(List<RoomMessage>)obj;
		Message m=new Message();
		m.obj=roomList;
		m.what=1;
		rankFragment.handler.sendMessage(m);
	}
	
	@Override
	public void reject(final Object obj) {
		rankFragment.showToast(""+obj);
	}
}
