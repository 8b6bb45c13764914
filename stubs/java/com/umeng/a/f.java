// Stand-in for the Umeng analytics SDK's event calls: records nothing outside the process.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class f {
	public static void d(Context context) {
	}

	public static void d(boolean enabled) {
	}

	public static void e(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context) {
	}

	public static void a(String page) {
	}

	public static void b(String page) {
	}

	public static void a(Context context, String eventId, Map<String, String> map, int value) {
	}

	public static void a(Context context, String eventId, Map<String, String> map) {
	}
}
