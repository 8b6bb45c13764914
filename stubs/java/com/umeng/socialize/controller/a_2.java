// Stand-in for the Umeng social SDK's service factory: one shared in-process service.
package com.umeng.socialize.controller;

public class a_2 {
	private static final UMSocialService service = new UMSocialService();

	public static UMSocialService a(String descriptor) {
		return service;
	}
}
