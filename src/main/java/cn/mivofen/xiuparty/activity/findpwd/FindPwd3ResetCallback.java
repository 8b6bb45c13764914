/*
 * Maps the reset result code from UserStatusTask to step-three messages: 0 posts success, 8 a
 * fixed error text, other codes a generic failure text with the code appended, and rejections
 * their object as text.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import cn.mivofen.xiuparty.callback.ObjectListener;

class FindPwd3ResetCallback implements ObjectListener {
	final FindPwd3Activity activity;

	FindPwd3ResetCallback(FindPwd3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object obj) {
		// Unboxing throws NullPointerException on null and ClassCastException on a non-Integer;
		// for example, code 3 shows the generic text followed by spaces and 3.
		int code = (Integer) obj;
		switch (code) {
			case 0:
				activity.handler.sendEmptyMessage(1);
				break;
			case 8:
				activity.showError("\u7528\u6237\u4e0d\u5b58\u5728\uff01");
				break;
			default:
				activity.showError("\u91cd\u7f6e\u5bc6\u7801\u5931\u8d25   " + code);
				break;
		}
	}

	@Override
	public void reject(Object obj) {
		activity.showError("" + obj);
	}
}
