// Stand-in for the Umeng social SDK's platform names: the three that ShareHelper signs in with.
package com.umeng.socialize.bean;

public enum g {
	QQ, WEIXIN, SINA
}
