/*
 * Callback pair for reporting that a connection was made or was lost.
 */
package cn.mivofen.xiuparty.activity;

public abstract interface ConnectionStateListener {
	public abstract void onConnected();

	public abstract void onDisconnected();
}
