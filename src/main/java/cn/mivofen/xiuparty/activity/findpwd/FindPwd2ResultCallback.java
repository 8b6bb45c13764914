/*
 * Posts the verification outcome from ApiRequestTask to the step-two handler: success as
 * MSG_VERIFY_RESULT with the object unchanged, failure as MSG_TOAST, whose object is shown as
 * text. The handler casts the success object to Integer, so accept expects an Integer result code.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class FindPwd2ResultCallback implements ObjectListener {

	final FindPwd2Activity activity;

	FindPwd2ResultCallback(FindPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object obj) {
		Message msg = new Message();
		msg.what = FindPwd2Activity.MSG_VERIFY_RESULT;
		msg.obj = obj;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void reject(Object obj) 
	{
		Message msg = new Message();
		msg.what = FindPwd2Activity.MSG_TOAST;
		msg.obj = obj;
		activity.handler.sendMessage(msg);
	}
}
