/*
 * Applies posted results to AttentionListFragment on the handler's looper. Code 100 opens the room
 * stored in selectedRoom, code 0 shows msg.obj as a toast, and code 1 rebuilds attentionItems from
 * a room list; each handled message ends with the loading overlay hidden.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.task.FriendListHelper;

import java.util.List;

class AttentionHandler extends Handler {
	final AttentionListFragment attentionFragment;
	
	AttentionHandler(final AttentionListFragment f) {
		super();
		attentionFragment=f;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped while getId() is not positive, so a late reply cannot touch the
		// fragment's views.
		if(attentionFragment.getId()>0) {
			switch(msg.what) {
		   case 100:
		   	attentionFragment.openLiveRoom(attentionFragment.selectedRoom);
		   	attentionFragment.hideLoading();
		   	break;
		   default:
					switch(msg.what) {
						case 0:
							Toast.makeText(attentionFragment.getActivity(), ""+msg.obj, Toast.LENGTH_SHORT).show();
						break;
						case 1:
							List<RoomInfo> roomList=(List<RoomInfo>)msg.obj;
							// The list is cleared first so a result replaces it rather than
							// appending; a null or empty list leaves it empty.
							attentionFragment.attentionItems.clear();
							if(roomList!=null && !roomList.isEmpty()) {
								List<RoomPage> room_items=new FriendListHelper().groupInPairs(roomList);
								attentionFragment.attentionItems.addAll(room_items);
								attentionFragment.setEmptyState(false);
							}else {
								attentionFragment.setEmptyState(true);
							}
							
							attentionFragment.onAttentionListLoaded(attentionFragment.attentionItems);
							attentionFragment.attentionAdapter.notifyDataSetChanged();
						break;
					}
					attentionFragment.hideLoading();
			}
		}
	}
}
