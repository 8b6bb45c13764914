/*
 * Callback reporting a chosen index or a checked state.
 */
package cn.mivofen.xiuparty.callback;

public interface ValueListener {
	void selectIndex(int index);
	void setChecked(boolean checked);
}
