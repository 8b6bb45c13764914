// Stand-in for the Umeng social SDK's Weibo sign-in handler.
package com.umeng.socialize.sso;

public class i extends t {
	public i() {
		super(5659);
	}
}
