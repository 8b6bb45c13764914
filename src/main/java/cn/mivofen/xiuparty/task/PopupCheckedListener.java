/*
 * Reports a checkbox change inside a popup to an ObjectListener. The payload is an array holding
 * action code 0, the bound data and the new checked state.
 */
package cn.mivofen.xiuparty.task;

import android.widget.CompoundButton;

import cn.mivofen.xiuparty.callback.ObjectListener;

class PopupCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	private final Object userData;
	private final ObjectListener listener;
	final PopupManager poster;

	PopupCheckedListener(PopupManager paramPopupManager,
			Object paramObject, ObjectListener paramObjectListener) {
		poster = paramPopupManager;
		userData = paramObject;
		listener = paramObjectListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// The leading 0 separates this event from PopupClickListener's codes 1 to 3 and -1 when
		// both use the same listener.
		Object[] arrayOfObject = new Object[3];
		arrayOfObject[0] = Integer.valueOf(0);
		arrayOfObject[1] = userData;
		arrayOfObject[2] = Boolean.valueOf(paramBoolean);
		// The popup is dismissed before the listener runs.
		poster.popupWindow.dismiss();
		listener.accept(arrayOfObject);
	}
}
