/*
 * Receives the result of a live-session start request. On success it opens the live screen with
 * the room the activity prepared; otherwise it reports failure through the activity's postMessage.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;

class RoomEnterCallback  implements ObjectListener
{
	final UpdateUserInfoActivity activity;
	private final RoomInfo info;
	RoomEnterCallback(UpdateUserInfoActivity activity,RoomInfo info)
	{
		this.activity = activity;
		this.info = info;
	}
	@Override
	public void accept(Object value) 
	{
		RoomInfo room = (RoomInfo)value;
		// Result code 0 launches LiveActivity with the stored info, not with the returned room.
		// Any other code posts an entry-failure text.
		switch(room.getResultCode())
		{
		case 0:
			LiveActivity.launch(activity, info, 10,new EmptyCallback(this));
			break;
		default:
			activity.postMessage("进入房间失败");
			break;
		}
	}
	@Override
	public void reject(Object value) 
	{
		// Any rejection posts the same creation-failure text, whatever the value.
		activity.postMessage("创建房间失败");
	}
}
