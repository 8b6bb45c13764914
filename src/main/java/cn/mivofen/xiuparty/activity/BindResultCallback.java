/*
 * Turns the outcome of a third-party account bind into messages for the activity's messageHandler,
 * so that the screen reacts through its handler and not from this callback.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class BindResultCallback implements ObjectListener
{
	final UpdateUserInfoActivity activity;
	BindResultCallback(UpdateUserInfoActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void accept(Object value) {
		// A non-null result is forwarded as code 1004, which is MSG_PROFILE_RESULT in the
		// activity.
		if (value != null) {
            Message message = new Message();
            message.obj = value;
            message.what = 1004;
            activity.messageHandler.sendMessage(message);
        }
	}
	@Override
	public void reject(Object value) {
		if (value != null) {
			Message message = new Message();
			// The value must be an Integer. Codes 1 and 2 send 1006 with text, and 3 sends 1008.
			// Any other code sends a message whose what stays 0 and whose obj is null.
			switch((Integer)value)
			{
			case 1:
				message.what = 1006;
	            message.obj = "放弃绑定！";
				break;
			case 3:
				message.what = 1008;
				break;
			case 2:
				message.what = 1006;
				message.obj = "";
				break;
			}
            activity.messageHandler.sendMessage(message);
		}
	
	}
	
}
