/*
 * Registered by MineWonderfulFragment as the grid's drag-load listener, but onStateChanged does
 * nothing, so list state changes cause no paging or reload.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.widget.list.ListDataController;
import cn.mivofen.xiuparty.widget.list.ListStateListener;

class WonderfulDragLoadCallback implements ListStateListener {

	
	final MineWonderfulFragment fragment;
	
	WonderfulDragLoadCallback(MineWonderfulFragment fragment) {
		this.fragment = fragment;
	}
	
		@Override
		public void onStateChanged(ListDataController list, int stateCode,
				int listLength, Object obj) {
			
		}
		
	}
