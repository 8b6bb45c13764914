// Stand-in for the Umeng social SDK's WeChat callback screen: no WeChat app answers, so it
// hands nothing on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(getIntent());
	}

	// Handles the intent WeChat started the screen with.
	protected void a(Intent intent) {
		a();
	}

	// Done: closes the screen.
	protected void a() {
		finish();
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}
}
