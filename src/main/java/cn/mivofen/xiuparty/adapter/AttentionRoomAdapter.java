/*
 * A room list that keeps all of RoomListAdapter's behaviour and only supplies its own row layout
 * through createItemView.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomPage;

import java.util.List;

public class AttentionRoomAdapter extends RoomListAdapter {
	
	public AttentionRoomAdapter(Context c, List<RoomPage> rooms, ObjectListener listener) {
		super(c, rooms, listener);
	}
	
	/**
	 * Inflated with a null parent, so the layout's root params from the XML are dropped.
	 */
	@Override
	public View createItemView() {
		return inflater.inflate(R.layout.fragment_index_room_attention_item, null);
	}

}
