/*
 * Callback for dialog buttons: ok, no and cancel choices.
 */
package cn.mivofen.xiuparty.callback;

/**
 * 对话框事件
 */
public interface DialogListener {
	void onOk(Object object);
	void onNo(Object object);
	void onCancel(Object object);
}
