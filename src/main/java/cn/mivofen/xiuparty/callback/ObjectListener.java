/*
 * Callback reporting that an item was accepted or rejected.
 */
package cn.mivofen.xiuparty.callback;

public interface ObjectListener {
	void accept(Object object);
	void reject(Object object);
}
