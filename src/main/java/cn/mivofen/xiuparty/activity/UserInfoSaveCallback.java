/*
 * Carries the result of the profile update request back to the activity: a returned UserInfo is
 * queued as message code 1, and a rejection is shown as text through postMessage.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;

class UserInfoSaveCallback  implements ObjectListener
{
	final UpdateUserInfoActivity activity;
	UserInfoSaveCallback(UpdateUserInfoActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void accept(Object value) 
	{
		UserInfo info = (UserInfo)value;
		// A null result posts nothing.
		if(info!=null)
		{
	    	Message message = new Message();
	    	message.what = 1;
	    	message.obj = info;
	    	activity.messageHandler.sendMessage(message);
		}
	}
	
	@Override
	public void reject(Object value) {
		// String concatenation turns a null reason into the text "null" rather than throwing.
		activity.postMessage(value+"");
	}
	
}
