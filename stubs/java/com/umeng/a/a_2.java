// Stand-in for the Umeng analytics SDK's channel setting: keeps nothing and sends nothing.
package com.umeng.a;

public class a_2 {
	public static void b(String channel) {
	}
}
