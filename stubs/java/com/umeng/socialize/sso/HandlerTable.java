// Stand-in for the Umeng social SDK's handler table that UMSocialService.c() returns.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

public class HandlerTable {
	public static final HandlerTable table = new HandlerTable();
	private final Map<Integer, t> handlers = new HashMap<Integer, t>();

	public synchronized t a(int requestCode) {
		return handlers.get(requestCode);
	}

	public synchronized void a(t handler) {
		handlers.put(handler.code, handler);
	}
}
