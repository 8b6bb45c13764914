/*
 * Turns a drag-to-load event on the attention list into a ChannelListTask for the current user.
 * The page comes from the loaded item count and the drag direction, and AttentionLoadCallback
 * later fills or resets the same list controller.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.ChannelListTask;
import cn.mivofen.xiuparty.widget.list.ListDataController;
import cn.mivofen.xiuparty.widget.list.ListStateListener;

class AttentionDragLoadListener implements ListStateListener {
	final AttentionListFragment attentionFragment;
	
	AttentionDragLoadListener(final AttentionListFragment f) {
		attentionFragment=f;
	}

	@Override
	public void onStateChanged(final ListDataController lc, int total, int direct, Object obj) {
		attentionFragment.loadingMore=false;
		// Pages hold ten items. A total of 25 gives page 3; direction 0 turns that into 2 (never
		// below 1), direction 1 into 4, and any other direction keeps 3.
		int load_page=(total/10)+1; 
		switch(direct) {
	  	case 0:
	  		load_page--;
	  		if(load_page<=0)load_page=1;
	  		break;
	  	case 1:
	  		load_page++;
	  		break;
	  }
		
		if(load_page>0) {
			new ChannelListTask(attentionFragment.getActivity(),AppState.currentUser,load_page,new AttentionLoadCallback(this,direct,lc)).execute(new String[] {""});
		}else {
			// The controller is reset only when the computed page is not positive.
			lc.reset();
		}
	}
}
