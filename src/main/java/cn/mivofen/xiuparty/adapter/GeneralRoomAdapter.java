/*
 * Works like the attention room list: the data handling comes from RoomListAdapter and only the
 * general room row layout is swapped in.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomPage;

import java.util.List;

/**
 * 广场房间列表
 *
 */
public class GeneralRoomAdapter extends RoomListAdapter {
	
	public GeneralRoomAdapter(Context c, List<RoomPage> rooms, ObjectListener listener) {
		super(c, rooms, listener);
	}
	
	/**
	 * The null parent means the root element's layout params from the XML are not applied.
	 */
	@Override
    public View createItemView() {
    	return inflater.inflate(R.layout.fragment_index_room_general_item, null);
	}

}
