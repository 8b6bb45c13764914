/*
 * Receives the result of a picture pick for a private chat. On result code 0 it builds a message
 * from the current user to the chat partner, stores it and has the activity's handler show it. It
 * then starts an upload whose PrivateChatSendCallback later marks the record as sent or failed.
 * Any other code only shows the returned text as a toast.
 */
package cn.mivofen.xiuparty.activity.message;

import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.task.MediaUploadTask;
import cn.mivofen.xiuparty.util.CommonUtils;

//私聊消息图片上传回调
class PrivateChatUploadCallback implements com.zenlenix.sdk.camerasdk.PicCallback 
{
	final PrivateChatActivity activity;
	private final String path;
	private final String token;

	PrivateChatUploadCallback(PrivateChatActivity activity, String token, String path) 
	{
		this.activity = activity;
		this.token = token;
		this.path = path;
	}

	@Override
	public void onResult(int resultCode, String msg, String dir, String fileName) 
	{
		if (resultCode == 0) 
		{
			String serverPath = dir +"/"+ fileName;
			final Channel message = new Channel();
			// A fresh UUID becomes the title, which the store and the send callback use as the key
			// to find this record and update its status.
			message.setTitle(CommonUtils.generateUuid());
			message.setOwner(AppState.currentUser);
			message.setHost(activity.toUser);
			message.setName(serverPath);
			message.setCapacity(37);
			// The send time is kept as whole seconds in string form.
			message.setPassword(CommonUtils.getCurrentTimeSeconds() + "");
			message.setOnlineCount(0);
			message.setVisible(false);
			message.setRecording(false);
			message.setActive(1);
			message.setMode(0);
			
			//先将消息存储到数据库
			activity.messageStore.insertPrivateChatRecord(message);
			
			//通知界面显示该消息
			{
				Message notification = new Message();
				notification.what = 0;
				notification.obj = activity.messageStore.getPrivateChat(message.getTitle());
				activity.handler.sendMessage(notification);
			}
			
			//发送图片
			ObjectListener loopback = new PrivateChatSendCallback(this, message);
			// The upload runs asynchronously, so handler message 3 below goes out right after the
			// upload starts, not after it finishes.
			new MediaUploadTask(activity.getApplicationContext(), token, serverPath, 3, this.path, "", loopback).execute(new String[] { "" });
			
			//消息更新回调
			activity.handler.sendEmptyMessage(3);
			
		} 
		else 
		{
			//将错误信息显示出来
			Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
