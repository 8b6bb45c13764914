/*
 * Updates the saloon screen according to the message code. Code 0 toasts text, 2 sets the tip
 * text, 3 rebuilds the page indicator dots for a count, and 4 moves the lit dot. Codes 81 and 82
 * add a channel state, enabled or disabled. Cases 3 and 4 share the activity's dot array and
 * lit-dot index, and case 4 does nothing until the dot array exists.
 */
package cn.mivofen.xiuparty.activity.message;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.ChannelState;
import cn.mivofen.xiuparty.model.Channel;

//通用事件处理器
class SaloonHandler extends Handler 
{
	final SaloonActivity activity;
	
	SaloonHandler(SaloonActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 0: //显示通知, obj: String 描述通知内容的字符串
			Toast.makeText(activity.getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
			break;
		case 2: //显示文本, obj: String
			activity.tipText.setText(msg.obj + "");
			break;
		case 3: //动态生成焦点提示页标记
			if (activity.dotViews != null)
			{
				// Dots are rebuilt only when the requested count differs from the current one; the
				// same count keeps the existing dots and highlight.
				if (activity.dotViews.length != (Integer) msg.obj) 
				{
					activity.dotContainer.removeAllViews();
					//将圆点的数量设置为传入的数量
					activity.dotViews = new ImageView[(Integer) msg.obj];
					for (int i = 0; i < activity.dotViews.length; i++) 
					{
						//初始化imageView对象
						activity.dotViews[i] = new ImageView(activity.context);
						//激活起始页圆点标记（第一个）
						if (i != 0) 
						{
							activity.dotViews[i].setImageResource(R.drawable.top_dot_default);
						} 
						else 
						{
							activity.dotViews[i].setImageResource(R.drawable.top_dot_click);
							// A rebuild always lights the first dot again; a count of 3 gives a
							// lit dot at index 0 and two default dots.
							activity.currentDot = 0;
						}
						
						//设置容器的layoutparams
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(16, 16));
						
						//设置每张图片之间的左右间隔为10
						params.leftMargin = 10;
						params.rightMargin = 10;
						
						//最后将imageView添加到容器中
						activity.dotContainer.addView(activity.dotViews[i], params);
					} 
				}
			} 
			else 
			{   //初始化焦点图片
				// On first use there are no dots yet, so they are built for any count; a count of
				// 0 leaves the container empty.
				activity.dotContainer.removeAllViews();
				activity.dotViews = new ImageView[(Integer) msg.obj];
				//循环加入新的圆点
				for (int i = 0; i < activity.dotViews.length; i++) 
				{
					//初始化imageView对象
					activity.dotViews[i] = new ImageView(activity.context);
					//设置每个图片的大小
					activity.dotViews[i].setLayoutParams(new ViewGroup.LayoutParams(8, 8));
					
					//如果是起始页激活起始页圆点标记（第一个）
					if (i != 0) 
					{
						activity.dotViews[i].setImageResource(R.drawable.top_dot_default);
					} 
					else 
					{
						activity.dotViews[i].setImageResource(R.drawable.top_dot_click);
						activity.currentDot = 0;
					} 
					
					//设置容器的layoutparams
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(16,16));
					
					//设置每张图片之间的左右间隔为10
					params.leftMargin = 10;
					params.rightMargin = 10;
					
					//最后将imageView添加到容器中
					activity.dotContainer.addView(activity.dotViews[i], params);
				} 
			}
			break;
		case 4: //对应动态改变焦点提示页的标记
			//位置有效时，将上一个圆点恢复默认并激活新位置的圆点
			if (activity.dotViews != null) 
			{
				// Both the requested index and the current lit index are checked against the dot
				// count before either array slot is touched.
				if ((Integer) msg.obj < activity.dotViews.length) 
				{
					if (activity.currentDot < activity.dotViews.length) 
					{
						activity.dotViews[activity.currentDot].setImageResource(R.drawable.top_dot_default);
						activity.dotViews[(Integer) msg.obj].setImageResource(R.drawable.top_dot_click);
						activity.currentDot = (Integer) msg.obj;
					}
				}
			}
			break;
		// Code 81 goes through the activity's addChannelState and refreshes the state view, while
		// 82 appends straight to the state list and only notifies its adapter; 81 marks the state
		// enabled (1) and 82 disabled (0).
		case 81:
			{
				Channel channel = (Channel) msg.obj;
				ChannelState channelState = new ChannelState();
				channelState.setChannel(channel);
				channelState.setEnabled(1);
				activity.addChannelState(channelState);
				activity.stateView.refresh();
			}
			break;
		case 82:
			{
				Channel channel = (Channel) msg.obj;
				ChannelState channelState = new ChannelState();
				channelState.setChannel(channel);
				channelState.setEnabled(0);
				activity.stateList.add(channelState);
				activity.stateAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
