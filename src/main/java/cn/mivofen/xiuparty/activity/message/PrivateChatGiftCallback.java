package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.callback.DialogListener;

//私聊礼物提示回调
class PrivateChatGiftCallback implements DialogListener 
{
	final PrivateChatActivity activity;
	
	PrivateChatGiftCallback(PrivateChatActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onOk(Object data) 
	{
	}
	@Override
	public void onNo(Object data) 
	{
		// Only the No button opens recharge; OK and Cancel do nothing here.
		activity.openRecharge("私聊礼物提示");
	}
	@Override
	public void onCancel(Object data) 
	{
	}
}
