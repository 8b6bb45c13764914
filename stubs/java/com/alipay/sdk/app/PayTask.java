// Stand-in for the Alipay SDK's payment call: answers unpaid (status 6001) unless a test has
// set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";
	private static String nextResult;

	// Test hook: the next pay() returns this result string (once).
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			String result = nextResult != null ? nextResult : UNPAID;
			nextResult = null;
			return result;
		}
	}
}
