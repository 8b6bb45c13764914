/*
 * Scrolls the secretary history list to its last entry and redraws it, run as a Runnable. An empty
 * adapter leaves the list untouched, since the last index would be -1.
 */
package cn.mivofen.xiuparty.activity.message;

//滚动到消息最后一行任务
class SecretaryScrollTask implements Runnable 
{
	final SecretaryActivity activity;
	
	SecretaryScrollTask(SecretaryActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		//至少有一条消息
		if (activity.historyAdapter.getCount() > 0) 
		{
			//重置选中位置并刷新显示
			activity.historyList.setSelection(activity.historyAdapter.getCount() - 1
					);
			activity.historyAdapter.notifyDataSetChanged();
		}
	}
}
