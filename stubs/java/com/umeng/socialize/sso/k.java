// Stand-in for the Umeng social SDK's QQ sign-in handler (request code 5658, as ShareHelper looks it up).
package com.umeng.socialize.sso;

import android.app.Activity;

public class k extends t {
	public k(Activity activity, String appId, String appKey) {
		super(5658);
	}

	// Releases the handler's session; the stand-in holds none.
	public void m() {
	}
}
