/*
 * Turns clicks on the popup's search, out and gift views into action codes 1, 2 and 3 for an
 * ObjectListener. The code goes out together with the bound data after the popup is dismissed.
 */
package cn.mivofen.xiuparty.task;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;

class PopupClickListener implements View.OnClickListener {
	private final Object userData;
	private final ObjectListener listener;
	final PopupManager poster;

	PopupClickListener(PopupManager paramPopupManager, Object paramObject,
			ObjectListener paramObjectListener) {
		poster = paramPopupManager;
		userData = paramObject;
		this.listener = paramObjectListener;
	}

	@Override
	public void onClick(View paramView) {
		// Views with any other id send -1.
		int i = -1;
		switch (paramView.getId()) {
		case R.id.popup_live_head_search:
			i = 1;
			break;
		case R.id.popup_live_head_out:
			i = 2;
			break;
		case R.id.popup_live_head_gift:
			i = 3;
			break;
		}
		// The payload is [code, userData], for example [3, userData] after a gift click.
		Object[] arrayOfObject = new Object[] { Integer.valueOf(i), userData };
		this.poster.popupWindow.dismiss();
		this.listener.accept(arrayOfObject);
	}
}
