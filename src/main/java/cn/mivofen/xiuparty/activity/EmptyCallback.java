/*
 * A listener that ignores both outcomes. RoomEnterCallback passes it when launching the live
 * screen, and this class never reads the parent reference.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.callback.ObjectListener;

class EmptyCallback implements ObjectListener
{
	final RoomEnterCallback parent;
	EmptyCallback(RoomEnterCallback parent)
	{
		this.parent = parent;
	}
	@Override
	public void accept(Object value) {
		
	}
	@Override
	public void reject(Object value) {
		
	}
	
}
