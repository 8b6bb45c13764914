/*
 * Hides the saloon panels on every touch and returns false, so the event is not consumed and the
 * view's own touch handling still runs.
 */
package cn.mivofen.xiuparty.activity.message;

import android.view.MotionEvent;
import android.view.View;

//大厅聊天室触碰监听器
class SaloonTouchListener implements View.OnTouchListener 
{
	final SaloonActivity activity;
	
	SaloonTouchListener(SaloonActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		//隐藏面板
		activity.hidePanels();
		
		return false;
	}
}
