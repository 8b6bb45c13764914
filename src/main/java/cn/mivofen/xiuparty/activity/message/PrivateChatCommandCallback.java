/*
 * Handles clicks on commands inside private chat messages. The data is an array whose first slot
 * is the command type: type 0 opens a user's profile page and type 14 opens a picture preview of
 * slot 1; other types do nothing.
 */
package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;

//命令项点击回调
class PrivateChatCommandCallback implements ObjectListener 
{
	final PrivateChatActivity activity;
	
	PrivateChatCommandCallback(PrivateChatActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void accept(Object data) 
	{
		Object[] dataArray = (Object[]) data;
		// The type is parsed from its string form, so slot 0 may hold an Integer or a String; a
		// non-numeric value throws NumberFormatException.
		int type = Integer.parseInt("" + dataArray[0]);
		switch (type) 
		{
		case 0: //点击用户
			String userId = "" + dataArray[1];
			//如果是点击自己跳转到个人资料主页
			if (userId.equals(AppState.currentUser.getUserId())) 
			{
				MineSelfActivity.launch(activity, 1, "");
			} 
			else 
			{
				MineSelfActivity.launch(activity, 2, userId);
			}
			break;
		case 14: //点击禮物命令
			activity.showPicPreview("" + dataArray[1]);
			break;
		}
	}
	@Override
	public void reject(Object data) 
	{
	}
}
