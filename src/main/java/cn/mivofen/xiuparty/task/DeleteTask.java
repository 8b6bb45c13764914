package cn.mivofen.xiuparty.task;

import android.content.Context;

import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.api.MessageParser;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.net.ApiRequest;

import org.json.JSONException;

import java.io.InputStream;
import java.util.List;

/**
 * Deletes photos from the media server. The URL and token come from the chat server, like an
 * upload's, and the paths are posted as {"image":"a,b"}. The listener gets the parsed Tag (type 0
 * deleted), or a reject on failure (a body that can't be written is refused by the request).
 */
public class DeleteTask extends ParsedRequestTask {

	public DeleteTask(Context context, String url, List<String> paths, String token, ObjectListener listener) {
		super(context, url + new ApiGateway().buildUserQuery(AppState.currentUser.getCover(), token),
				ApiRequest.METHOD_POST, imageJson(paths), listener);
	}

	private static String imageJson(List<String> paths) {
		try {
			return new MessageParser().toImageJson(paths);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected Object parse(ApiRequest request, InputStream stream) throws JSONException {
		return new MessageParser().parseResult(request.readStream(stream));
	}
}
