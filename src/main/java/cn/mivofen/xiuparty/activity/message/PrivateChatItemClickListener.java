/*
 * Hides the face panel whenever any row of the private chat list is tapped; position and id are
 * not used, so every row behaves the same.
 */
package cn.mivofen.xiuparty.activity.message;

import android.view.View;
import android.widget.AdapterView;

//私聊列表项点击监听器
class PrivateChatItemClickListener implements AdapterView.OnItemClickListener 
{
	final PrivateChatActivity activity;
	
	PrivateChatItemClickListener(PrivateChatActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		activity.hideFacePanel();
	}
}
