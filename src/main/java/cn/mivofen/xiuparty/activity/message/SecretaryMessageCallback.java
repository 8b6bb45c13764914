/*
 * Handles clicks in the secretary message list. The data is an array of an event type and a
 * UserSummary. Types 0 and 10 open a private chat with the summary's user, 11 and 12 open profile
 * editing, 13 opens a web page, and other types do nothing.
 */
package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserSummary;

//小密秘书项点击
class SecretaryMessageCallback implements ObjectListener 
{
	final SecretaryActivity activity;
	
	SecretaryMessageCallback(SecretaryActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void accept(Object data) 
	{
		Object[] array = (Object[]) data;
		// Slot 0 is cast, not parsed, so it must already be an Integer.
		int eventType = (Integer) array[0];
		UserSummary history = (UserSummary) array[1];
		switch (eventType) 
		{
		case 0:
		case 10:
			activity.privateChat(history.getUser().getUserId());
			break;
		case 11: // message_secretary_to_set_head
		case 12: // message_secretary_to_set_room_bg
			activity.editProfile();
			break;
		case 13:
			// The nickname holds the notice's web URL (PushNotifier.buildUserSummary).
			activity.openWebPage(history.getNickname());
			break;
		}
	}
	@Override
	public void reject(Object data) 
	{
	}
}
