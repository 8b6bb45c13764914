/*
 * Applies visitor list load outcomes to the visitor screen's views on the handler's thread.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class VisitorHandler extends Handler {
	
	final MineVisitorActivity activity;
	
	VisitorHandler(MineVisitorActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void handleMessage(Message localMessage) {
		super.handleMessage(localMessage);
		switch (localMessage.what) {
		case 1:
			// 8 and 0 are View.GONE and View.VISIBLE. Every code 1 message hides the loading view.
			activity.loadingView.setVisibility(8);
			// Whether the empty view appears depends on the attached text; a null object leaves it
			// hidden.
			if (localMessage.obj != null && ((String) localMessage.obj).equalsIgnoreCase("")) {
				activity.noDataView.setVisibility(0);
			}
			break;
		case 2:
			// The list is stored on the activity before setupAdapter is called, so setupAdapter
			// sees the new data.
			activity.visitors = ((List) localMessage.obj);
			activity.setupAdapter();
			activity.loadingView.setVisibility(8);
			break;
		}
	}
	
}
