package cn.mivofen.xiuparty.task;

import android.content.Context;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.ApiRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binds a third-party account to the session user. The account's login type (age) picks the
 * request: 2 QQ, 3 WeChat, 4 Weibo. The listener gets the result code (0 bound, 1 failed, other
 * codes already bound); other login types send nothing and, like a failed request, get "网络错误".
 */
public class UserInfoUploadTask extends ParsedRequestTask {

	public UserInfoUploadTask(Context context, UserInfo bindUser, UserInfo session, ObjectListener listener) {
		super(context, bindUrl(bindUser, session), listener);
	}

	private static String bindUrl(UserInfo bindUser, UserInfo session) {
		ApiGateway gateway = new ApiGateway();
		switch (bindUser.getAge()) {
		case 2:
			return Urls.BIND_QQ + gateway.signBindAccount(bindUser, session);
		case 3:
			return Urls.BIND_WEIXIN + gateway.signBindOpenId(bindUser, session);
		case 4:
			return Urls.BIND_WEIBO + gateway.signBindUid(bindUser, session);
		default:
			return null;
		}
	}

	@Override
	protected Object parse(ApiRequest request, InputStream stream) throws IOException {
		return new ApiGateway().parseResultCode(stream);
	}
}
