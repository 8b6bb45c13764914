/*
 * Runs third-party logins for QQ, WeChat and Sina Weibo through the UMSocialService, then turns
 * the returned profile into a UserInfo. Each login method starts authorization with an
 * AuthListener. On completion AuthListener requests user data with a UserInfoListener that carries
 * the login type. That listener builds the UserInfo and passes it to callback.accept.
 * callback.reject receives integer codes for cancellation, failure and the start of the data
 * fetch, so callers have to check the value.
 */
package cn.mivofen.xiuparty.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.i;
import com.umeng.socialize.sso.k;
import com.umeng.socialize.sso.t;

import java.util.Map;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.UserInfo;

public class ShareHelper {
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	/**
	 * Values passed to callback.reject. CODE_SUCCESS marks the start of the user-data request, not
	 * a finished login.
	 */
	public static final int CODE_CANCEL = 1;
	public static final int CODE_DATA_FAILED = 2;
	public static final int CODE_SUCCESS = 3;
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	private Context context;
	private UMSocialService socialService = null;
	private ObjectListener callback;

	public ShareHelper(Context context, ObjectListener callback) {
		this.context = context;
		this.socialService = com.umeng.socialize.controller.a_2
				.a("com.umeng.share");
		this.callback = callback;
	}

	public void loginWithQQ() {
		// Any object already registered under 5658 gets m() before a new one is built with the QQ
		// app id and key.
		k localk = (k) this.socialService.c().a(5658);

		if (localk != null) {
			localk.m();
		}

		k localk2 = new k((Activity) this.context, QQ_APP_ID,
				QQ_APP_KEY);
		localk2.i();
		this.socialService.a(this.context, g.QQ,
				new AuthListener());
	}

	public void loginWithWeixin() {
		com.umeng.socialize.weixin.a.a_2 weixinHandler = new com.umeng.socialize.weixin.a.a_2(
				context, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		weixinHandler.e(false);
		weixinHandler.i();
		this.socialService.a(this.context, g.WEIXIN, new AuthListener());
	}

	public void loginWithSina() {
		// 添加新浪SSO授权
		this.socialService.c().a(new i());
		this.socialService.a(this.context, g.SINA, new AuthListener());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The hosting activity forwards its results here. They reach the object registered for
		// that request code, and are dropped when none is registered.
		t socialHandler =  socialService.c().a(requestCode);
		if(socialHandler != null){
			socialHandler.a(requestCode, resultCode, data);
		}
	}

	class AuthListener implements SocializeListeners.UMAuthListener {
		AuthListener() {
		}

		// Cancelled
		@Override
		public void a(g platform) {
			XiuLog.logError("onCancel");
			// Each listed platform rejects with CODE_CANCEL; any other platform produces no
			// callback.
			if (g.QQ == platform) {
				callback.reject(CODE_CANCEL);
			}

			if (g.WEIXIN == platform) {
				callback.reject(CODE_CANCEL);
			}

			if (g.SINA == platform) {
				callback.reject(CODE_CANCEL);
			}
		}

		// Completed
		@Override
		public void a(Bundle paramBundle, g platform) {
			XiuLog.logError("onComplete: " + (paramBundle == null ? null : paramBundle.getString("uid")));
			// A null bundle or an empty uid ends the flow with no callback at all.
			if ((paramBundle == null)
					|| (TextUtils.isEmpty(paramBundle.getString("uid")))) {
				return;
			}
			// The type here matches LoginAsyncTask's open-id login types: QQ 2, WeChat 3 and Sina
			// 4. Other platforms keep -1.
			int i = -1;
			if (g.QQ == platform) {
				i = 2;
			}
			if (g.WEIXIN == platform) {
				i = 3;
			}
			if (g.SINA == platform) {
				i = 4;
			}
			socialService.a(context, platform, new UserInfoListener(
					i));
		}

		// Error
		@Override
		public void a(
				com.umeng.socialize.a.a_2 paramSocializeException,
				g platform) {
			XiuLog.logError("onError");
			Toast.makeText(context, paramSocializeException.getMessage(), Toast.LENGTH_SHORT)
					.show();
			// Errors are shown as a toast and reported as CODE_CANCEL, the same code as a user
			// cancel.
			callback.reject(CODE_CANCEL);
		}

		// Started
		@Override
		public void b(g platform) {
			XiuLog.logError("onStart");
			// For Sina, CODE_CANCEL is already sent when authorization starts.
			if (g.SINA == platform) {
				callback.reject(CODE_CANCEL);
			}
		}
	}

	class UserInfoListener implements SocializeListeners.UMDataListener {
		/**
		 * Saved as the user's age, which is the value LoginAsyncTask switches on.
		 */
		private int loginType = -1;

		public UserInfoListener(int loginType) {
			this.loginType = loginType;
		}

		// Started
		@Override
		public void a() {
			callback.reject(CODE_SUCCESS);
		}

		// Completed
		@Override
		public void a(int paramInt,
				Map<String, Object> paramMap) {
			// Only status 200 with a non-null map goes on; anything else shows the status code and
			// rejects with CODE_DATA_FAILED.
			if ((paramInt == 200) && (paramMap != null)) {
			} else {
				Toast.makeText(context, "obtain userData fail: "
						+ paramInt, Toast.LENGTH_SHORT).show();
				callback.reject(CODE_DATA_FAILED);
				return;
			}
			UserInfo user = new UserInfo();
			user.setAge(loginType);
			// Missing keys become the text "null" because of the "" + concatenation.
			// LoginAsyncTask later reads city as sessionKey, country as accessToken and intro as
			// token. For QQ these are the app id, openid and access_token.
			switch (loginType) {
			case 2:
				user.setCover("" + paramMap.get("uid"));
				user.setCity(QQ_APP_ID);
				user.setCountry("" + paramMap.get("openid"));

				String gender = "" + paramMap.get("gender");
				// The two listed gender values become "1" and "2"; anything else, including a
				// missing key, becomes "0".
				if (gender.equalsIgnoreCase("男")) {
					gender = "1";
				} else if (gender.equalsIgnoreCase("女")) {
					gender = "2";
				} else {
					gender = "0";
				}

				user.setScore(gender);
				user.setRegion(""
						+ paramMap.get("screen_name"));
				user.setWechat(""
						+ paramMap.get("screen_name"));
				user.setAddress(""
						+ paramMap.get("profile_image_url"));
				user.setIntro("" + paramMap.get("access_token"));
				break;
			case 3:
				user.setCover("" + paramMap.get("unionid"));
				user.setCountry(""
						+ paramMap.get("unionid"));
				user.setScore("" + paramMap.get("sex"));
				user.setRegion("" + paramMap.get("nickname"));
				user.setWechat("" + paramMap.get("nickname"));
				user.setAddress(""
						+ paramMap.get("headimgurl"));
				user.setNickname("" + paramMap.get("city"));
				user.setIntro("" + paramMap.get("openid"));
				break;
			case 4:
				user.setCover("" + paramMap.get("uid"));
				user.setCountry("" + paramMap.get("uid"));
				user.setScore(""
						+ paramMap.get("gender"));
				user.setRegion(""
						+ paramMap.get("screen_name"));
				user.setAddress(""
						+ paramMap.get("profile_image_url"));
				user.setNickname("" + paramMap.get("location"));
				user.setIntro(""
						+ paramMap.get("access_token"));

				// Keeps the second space-separated part of location when there are two or more, so
				// "A B C" gives "B"; a single part stays as it is.
				String[] region = user.getNickname().split(" ");
				if ((region != null) && (region.length == 1)) {
					user.setNickname(region[0]);
				}

				if ((region != null) && (region.length >= 2)) {
					user.setNickname(region[1]);
				}
				break;
			}
			callback.accept(user);
		}
	}
}
