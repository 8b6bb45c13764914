/*
 * Confirmation listener for sending a saloon message: on No it sends the operator a text chosen by
 * the top checkbox, while OK and Cancel do nothing.
 */
package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.callback.DialogListener;

//大厅发消息确认
class SaloonTopCallback implements DialogListener 
{
	final SaloonActivity activity;
	
	SaloonTopCallback(SaloonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOk(Object data) 
	{
	}
	@Override
	public void onNo(Object data) 
	{
		//按是否勾选置顶区分消息类型
		String message = activity.topCheck.isChecked() ? "大厅发置顶" : "大厅发消息";
		activity.sendMessageToOperator(message);
	}
	@Override
	public void onCancel(Object data) 
	{
	}
}
