package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.crypto.FileHashUtils;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

/**
 * Binds a phone number and password to the user with a checked SMS code. The listener gets the
 * result code (0 bound), or "网络错误" when the request fails.
 */
public class PhoneBindTask extends AsyncTask<String, Void, String> {
	private Context context;
	private String phone;
	private String smsCode;
	private String smsId;
	private String password;
	private UserInfo user;
	private ObjectListener listener;
	private boolean success = false;
	private int resultCode = -1;

	public PhoneBindTask(Context context, String phone, String smsCode, String smsId, String password,
			UserInfo user, ObjectListener listener) {
		this.context = context;
		this.phone = phone;
		this.smsCode = smsCode;
		this.smsId = smsId;
		this.password = password;
		this.user = user;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// signRegisterPhone takes the password already hashed.
		String url = Urls.BIND_PHONE + new ApiGateway().signRegisterPhone(user.getCover(), user.getPosition(),
				phone, smsCode, smsId, FileHashUtils.hash(password));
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
