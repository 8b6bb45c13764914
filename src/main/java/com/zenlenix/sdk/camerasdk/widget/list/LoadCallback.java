/*
 * Defines the mode codes and the hook a host calls to ask for data at the head or foot of the
 * list.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

public interface LoadCallback {
	public final static int MODE_NONE = -1;
	public final static int MODE_HEAD = 0;
	public final static int MODE_FOOT = 1;
	
	public void onLoad(AsyncListHost host, int index, int mode, Object item);
}
