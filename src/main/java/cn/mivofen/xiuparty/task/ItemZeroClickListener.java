/*
 * Click handler that dismisses the manager's popup and then passes the value 0 to the callback; it
 * serves the first live-menu button.
 */
package cn.mivofen.xiuparty.task;

import android.view.View;

import cn.mivofen.xiuparty.callback.ObjectListener;

class ItemZeroClickListener implements View.OnClickListener{
	final PopupManager manager;
	private final ObjectListener listener;
	
	ItemZeroClickListener(PopupManager manager, ObjectListener listener){
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		manager.popupWindow.dismiss();
		listener.accept(0);
	}
}
