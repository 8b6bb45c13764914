/*
 * Extends the Umeng WeChat callback activity only to print a fixed marker to standard output in
 * each overridden method. Each method then calls the superclass, so the callback handling itself
 * is unchanged.
 */
package cn.mivofen.xiuparty.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void a(Intent intent) {
		System.out.println("444444");
		super.a(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("333333");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void a() {
		System.out.println("00000");
		super.a();
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("11111");		
		super.onReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("22222");
		super.onResp(resp);
	}

}
