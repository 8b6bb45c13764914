/*
 * Touch handler that dismisses the manager's popup when a touch lands outside the box formed by
 * the content view's screen position and the touched view's size.
 */
package cn.mivofen.xiuparty.task;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener{
	final PopupManager manager;
	
	OutsideTouchListener(PopupManager manager){
		this.manager = manager;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = 0, y = 0, width = 0, height = 0;
		boolean isOutside = false;
		
		int[] xy = new int[2];
		View child = manager.popupWindow.getContentView();
		child.getLocationOnScreen(xy);
		x = xy[0]; y = xy[1];
		
		width = view.getWidth();
		height = view.getHeight();
		
		//判断是否点击了弹窗之外
		if(manager.popupWindow.isShowing() && (x > event.getRawX() || x + width < event.getRawX() || y > event.getRawY() || y + height < event.getRawY())){
			isOutside = true;
		}
		
		if(isOutside){
			manager.popupWindow.dismiss();
		}
		// Returning false leaves the event unconsumed, so the view still processes it.
		return false;
	}
}
