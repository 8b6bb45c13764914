package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.callback.DialogListener;

//刷新大厅确认
class SaloonRefreshCallback implements DialogListener 
{
	final SaloonActivity activity;
	
	SaloonRefreshCallback(SaloonActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onOk(Object data) 
	{
		// The retry dialog (DialogHelper.showMessage) has only the OK button; it refreshes the saloon.
		activity.refreshSaloon();
	}
	@Override
	public void onNo(Object data) 
	{
	}
	@Override
	public void onCancel(Object data) 
	{
	}
}
