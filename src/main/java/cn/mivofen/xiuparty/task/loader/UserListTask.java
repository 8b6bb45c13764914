package cn.mivofen.xiuparty.task.loader;

import android.content.Context;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.task.ParsedRequestTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a list of users. The listener gets one RoomMessage per user (id, picture, nickname and
 * the rest of a fan list row); a failed request or an empty reply is rejected.
 */
public class UserListTask extends ParsedRequestTask {

	public UserListTask(Context context, ObjectListener listener) {
		super(context, Urls.USER_LIST, listener);
	}

	@Override
	protected Object parse(ApiRequest request, InputStream stream) throws IOException {
		return new ApiGateway().parseFanFocusBestieList(stream);
	}
}
