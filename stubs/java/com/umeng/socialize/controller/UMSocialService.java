// Stand-in for the Umeng social SDK's sign-in service: no platform is reached. A sign-in is
// cancelled unless a test has set the identity that the next sign-in returns.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.HandlerTable;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static Map<String, Object> nextIdentity;
	private Map<String, Object> signedIn;

	// Test hook: the next sign-in, on any platform, succeeds with this identity (once). The one
	// profile fills the keys ShareHelper reads for QQ, WeChat and Weibo; sex is passed through as
	// given ("男"/"女" for QQ, "1"/"2" for WeChat).
	public static synchronized void setNextIdentity(String openid, String token, String nickname,
			String sex, String avatar, String city) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("uid", openid);
		m.put("unionid", openid);
		m.put("openid", token);
		m.put("access_token", token);
		m.put("screen_name", nickname);
		m.put("nickname", nickname);
		m.put("gender", sex);
		m.put("sex", sex);
		m.put("profile_image_url", avatar);
		m.put("headimgurl", avatar);
		m.put("location", city);
		m.put("city", city);
		nextIdentity = m;
	}

	public HandlerTable c() {
		return HandlerTable.table;
	}

	// Sign-in: completes with the test's identity, else is cancelled.
	public void a(Context context, g platform, SocializeListeners.UMAuthListener listener) {
		synchronized (UMSocialService.class) {
			signedIn = nextIdentity;
			nextIdentity = null;
		}
		if (signedIn == null) {
			listener.a(platform);
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", (String) signedIn.get("uid"));
		listener.a(values, platform);
	}

	// Profile of the identity the last sign-in returned.
	public void a(Context context, g platform, SocializeListeners.UMDataListener listener) {
		listener.a();
		listener.a(200, signedIn);
	}
}
