/*
 * Click handler for the anchor list popup: it hands the tapped row's adapter item to the callback,
 * then dismisses the manager's popup.
 */
package cn.mivofen.xiuparty.task;

import android.view.View;
import android.widget.AdapterView;

import cn.mivofen.xiuparty.callback.ObjectListener;

class AnchorItemClickListener implements AdapterView.OnItemClickListener{
	final PopupManager manager;
	private final ObjectListener listener;

	AnchorItemClickListener(PopupManager manager, ObjectListener listener){
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The callback runs first, while the popup is still shown.
		listener.accept(parent.getItemAtPosition(position));
		
		manager.popupWindow.dismiss();
	}
}
