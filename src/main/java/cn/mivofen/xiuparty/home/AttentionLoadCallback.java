/*
 * Applies the result of a drag-triggered ChannelListTask to the list controller. Direction 0
 * replaces the list with the rooms grouped by groupInPairs. Direction 1 filters the rooms against
 * attentionItems, passes them to appendToLastGroup and appends the grouped remainder. An empty
 * append and a failure reset the controller.
 */
package cn.mivofen.xiuparty.home;

import java.util.List;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.widget.list.ListDataController;

class AttentionLoadCallback implements ObjectListener {
	final AttentionDragLoadListener parentListener;
	/**
	 * This is the drag direction from AttentionDragLoadListener: 0 refreshes and 1 appends, while
	 * other values make accept do nothing.
	 */
	private final int loadType;
	private final ListDataController loadView;
	
	AttentionLoadCallback(final AttentionDragLoadListener l, final int load_type, final ListDataController lc) {
		parentListener=l;
		loadType=load_type;
		loadView=lc;
	}
	
	@Override
	public void accept(final Object obj) {
		List<RoomInfo> rooms=(List<RoomInfo>)obj;
		switch(loadType) {
			case 0: 
				if(rooms==null || rooms.isEmpty()) {
					parentListener.attentionFragment.setEmptyState(true);
				}else {
					parentListener.attentionFragment.setEmptyState(false);
				}
				
				List<RoomPage> room_pages=parentListener.attentionFragment.dataParser.groupInPairs(rooms);
				parentListener.attentionFragment.onAttentionListLoaded(room_pages);
				loadView.setItems(true, room_pages);
				loadView.refresh();
			break;
			case 1:
				if(rooms!=null && !rooms.isEmpty()) {
					// The rooms left by excludeExistingFromGroups feed both appendToLastGroup,
					// which works on the fragment's attentionItems, and groupInPairs for the pages
					// added with setItems(false, ...).
					List<RoomInfo> new_rooms=parentListener.attentionFragment.dataParser.excludeExistingFromGroups(parentListener.attentionFragment.attentionItems, rooms);
					parentListener.attentionFragment.dataParser.appendToLastGroup(parentListener.attentionFragment.attentionItems, new_rooms);
					List<RoomPage> new_room_pages=parentListener.attentionFragment.dataParser.groupInPairs(new_rooms);
					loadView.setItems(false, new_room_pages);
					loadView.refresh();
					parentListener.attentionFragment.setEmptyState(false);
				}else {
					// If the append brings no rooms, the controller is reset and the existing
					// items stay as they are.
					loadView.reset();
				}
			break;
		}
	}

	@Override
	public void reject(final Object obj) {
		loadView.reset();
	}
}
