// Stand-in for the Umeng social SDK's WeChat sign-in handler.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.t;

public class a_2 extends t {
	public a_2(Context context, String appId, String appSecret) {
		super(5660);
	}

	// A WeChat option flag; the stand-in has nothing it changes.
	public void e(boolean flag) {
	}
}
