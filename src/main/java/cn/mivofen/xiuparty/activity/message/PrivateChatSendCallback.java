package cn.mivofen.xiuparty.activity.message;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.Tag;

//私聊消息图片发送回调
class PrivateChatSendCallback implements ObjectListener {
	final PrivateChatUploadCallback parent;
	private final Channel message;
	
	PrivateChatSendCallback(PrivateChatUploadCallback parent, Channel message) {
		this.parent = parent;
		this.message = message;
	}
	
	@Override
	public void accept(Object data) {
		Tag tag = (Tag) data;
		XiuLog.logError("返回的url: " + tag.getValue());
		// Type 0 marks the message sent (status 1) and switches its name to the returned URL
		// before it is sent; any other type sets status -1.
		if (tag.getType() == 0) 
		{
			//更新消息状态
			parent.activity.messageStore.updatePrivateChatSend(message.getTitle(), 1);
			
			//更新消息状态回调
			{
				Message notification = new Message();
				notification.what = 2;
				notification.obj = message.getTitle();
				parent.activity.handler.sendMessage(notification);
			}
			
			message.setName(tag.getValue());
			parent.activity.sendPacket(ChatProtocol.buildChatMsg(message));
		} 
		else 
		{
			//更新消息状态
			parent.activity.messageStore.updatePrivateChatSend(message.getTitle(), -1);
			
			//更新消息重发回调
			parent.activity.handler.sendEmptyMessage(1);
		}
	}

	/**
	 * A reject only asks the screen to offer a resend and leaves the stored status as it was.
	 */
	@Override
	public void reject(Object data) {
		//更新消息重发回调
		parent.activity.handler.sendEmptyMessage(1);
	}
}
