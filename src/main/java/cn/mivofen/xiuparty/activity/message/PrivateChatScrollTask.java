/*
 * Runs the same steps as PrivateChatScrollLaterTask: it selects the last row of the private chat
 * list and redraws the list, and does nothing while the adapter holds no messages.
 */
package cn.mivofen.xiuparty.activity.message;

//滚动到消息最后一行任务
class PrivateChatScrollTask implements Runnable 
{
	final PrivateChatActivity activity;
	
	PrivateChatScrollTask(PrivateChatActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		//至少有一条消息
		if (activity.chatAdapter.getCount() > 0) 
		{
			//重置选中位置并刷新显示
			activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
			activity.chatAdapter.notifyDataSetChanged();
		}
	}
}
