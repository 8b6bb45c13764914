// Stand-in for the Umeng social SDK's sign-in handler base: a request code in a shared table.
package com.umeng.socialize.sso;

import android.content.Intent;

public class t {
	final int code;

	protected t(int code) {
		this.code = code;
	}

	// Registers this handler under its request code.
	public void i() {
		HandlerTable.table.a(this);
	}

	// No platform app answers through an activity result here.
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
