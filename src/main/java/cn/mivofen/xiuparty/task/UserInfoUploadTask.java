package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

/**
 * Binds a third-party account to the session user. The account's login type (age) picks the
 * request: 2 QQ, 3 WeChat, 4 Weibo. The listener gets the result code (0 bound, 1 failed, other
 * codes already bound); other login types send nothing and, like a failed request, get "网络错误".
 */
public class UserInfoUploadTask extends AsyncTask<String, Void, String> {
	private Context context;
	private UserInfo bindUser;
	private UserInfo session;
	private ObjectListener listener;
	private boolean success = false;
	private int resultCode = -1;

	public UserInfoUploadTask(Context context, UserInfo bindUser, UserInfo session, ObjectListener listener) {
		this.context = context;
		this.bindUser = bindUser;
		this.session = session;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		ApiGateway gateway = new ApiGateway();
		String url;
		switch (bindUser.getAge()) {
		case 2:
			url = Urls.BIND_QQ + gateway.signBindAccount(bindUser, session);
			break;
		case 3:
			url = Urls.BIND_WEIXIN + gateway.signBindOpenId(bindUser, session);
			break;
		case 4:
			url = Urls.BIND_WEIBO + gateway.signBindUid(bindUser, session);
			break;
		default:
			return null;
		}
		try {
			success = new HttpRequester().execute(context, new ApiRequest(url, ApiRequest.METHOD_GET, "") {
				@Override
				public void onResponse(long contentLength, InputStream stream) {
					try {
						resultCode = new ApiGateway().parseResultCode(stream);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLog(int importance, String message) {
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String output) {
		if (success) {
			listener.accept(resultCode);
		} else {
			listener.reject("网络错误");
		}
	}
}
