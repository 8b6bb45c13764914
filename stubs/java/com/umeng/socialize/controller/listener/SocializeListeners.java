// Stand-in for the Umeng social SDK's listener types, as ShareHelper implements them.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.g;

import java.util.Map;

public class SocializeListeners {
	public interface UMAuthListener {
		// cancelled
		void a(g platform);

		// signed in; the bundle holds "uid"
		void a(Bundle values, g platform);

		void a(com.umeng.socialize.a.a_2 error, g platform);

		// started
		void b(g platform);
	}

	public interface UMDataListener {
		// started
		void a();

		// status 200 with the profile, or another status
		void a(int status, Map<String, Object> info);
	}
}
