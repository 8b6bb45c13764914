package cn.mivofen.xiuparty.task;

import android.content.Context;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.crypto.FileHashUtils;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.ApiRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binds a phone number and password to the user with a checked SMS code. The listener gets the
 * result code (0 bound), or "网络错误" when the request fails.
 */
public class PhoneBindTask extends ParsedRequestTask {

	// signRegisterPhone takes the password already hashed.
	public PhoneBindTask(Context context, String phone, String smsCode, String smsId, String password,
			UserInfo user, ObjectListener listener) {
		super(context, Urls.BIND_PHONE + new ApiGateway().signRegisterPhone(user.getCover(), user.getPosition(),
				phone, smsCode, smsId, FileHashUtils.hash(password)), listener);
	}

	@Override
	protected Object parse(ApiRequest request, InputStream stream) throws IOException {
		return new ApiGateway().parseResultCode(stream);
	}
}
