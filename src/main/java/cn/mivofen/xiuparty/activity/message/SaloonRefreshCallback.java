/*
 * Confirmation listener for refreshing the saloon: only the No button calls refreshSaloon on the
 * activity, while OK and Cancel do nothing.
 */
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
	}
	@Override
	public void onNo(Object data) 
	{
		activity.refreshSaloon();
	}
	@Override
	public void onCancel(Object data) 
	{
	}
}
