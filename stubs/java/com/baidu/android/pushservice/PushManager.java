// Stand-in for the Baidu push SDK: starting work succeeds and binds nothing outside the process.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
