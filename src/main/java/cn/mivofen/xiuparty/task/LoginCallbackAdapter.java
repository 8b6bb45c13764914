/*
 * Adapts a dialog listener so that only the OK choice reaches an ObjectListener, as an empty
 * string. Cancel and No are ignored.
 */
package cn.mivofen.xiuparty.task;

import cn.mivofen.xiuparty.callback.DialogListener;
import cn.mivofen.xiuparty.callback.ObjectListener;

class LoginCallbackAdapter implements DialogListener {
	private final ObjectListener listener;
	final PopupManager poster;

	LoginCallbackAdapter(PopupManager paramPopupManager, ObjectListener paramObjectListener) {
		poster = paramPopupManager;
		this.listener = paramObjectListener;
	}

	@Override
	public void onCancel(Object paramObject) {
	}

	@Override
	public void onNo(Object paramObject) {
	}

	@Override
	public void onOk(Object paramObject) {
		listener.accept("");
	}
}
