/*
 * Applies posted rank results to RankListFragment on the handler's looper. Code 0 shows a toast,
 * code 1 replaces rankItems and refreshes the adapter, and every message handled while attached
 * ends with the loading overlay hidden.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.RoomMessage;

import java.util.List;

class RankHandler extends Handler {
	final RankListFragment rankFragment;
	
	RankHandler(final RankListFragment f) {
		super();
		rankFragment=f;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(rankFragment.getId()>0) {
			switch(msg.what) {
				case 0:
					Toast.makeText(rankFragment.getActivity(), ""+msg.obj, Toast.LENGTH_SHORT).show();
				break;
				case 1:
					List<RoomMessage> roomList=(List<RoomMessage>)msg.obj;
					if(rankFragment.rankItems!=null)rankFragment.rankItems.clear();
					// Only a null list shows the no-data view; an empty list hides it and leaves
					// the list blank.
					if(roomList!=null) {
						rankFragment.rankItems.addAll(roomList);
						rankFragment.hideNoData();
					}else {
						rankFragment.showNoData();
					}
					
					// Pending loads in the adapter are cancelled before the list redraws with the
					// new items.
					rankFragment.rankAdapter.cancelLoads();
					rankFragment.rankAdapter.notifyDataSetChanged();
				break;
			}
			rankFragment.hideLoading();
		}
	}
}
