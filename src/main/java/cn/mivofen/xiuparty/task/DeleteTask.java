package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.api.MessageParser;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.Tag;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import org.json.JSONException;

import java.io.InputStream;
import java.util.List;

/**
 * Deletes photos from the media server. The URL and token come from the chat server, like an
 * upload's, and the paths are posted as {"image":"a,b"}. The listener gets the parsed Tag (type 0
 * deleted), or a reject on failure.
 */
public class DeleteTask extends AsyncTask<String, Void, String> {
	private Context context;
	private String url;
	private List<String> paths;
	private String token;
	private ObjectListener listener;
	private boolean cancelled = false;
	private boolean success = false;
	private Tag result = null;
	private MessageParser parser = new MessageParser();

	public DeleteTask(Context context, String url, List<String> paths, String token, ObjectListener listener) {
		this.context = context;
		this.url = url;
		this.paths = paths;
		this.token = token;
		this.listener = listener;
	}

	/** Only suppresses the result; the request keeps running. */
	public void cancel() {
		cancelled = true;
		onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		url += new ApiGateway().buildUserQuery(AppState.currentUser.getCover(), token);
		try {
			ApiRequest request = new ApiRequest(url, ApiRequest.METHOD_POST, parser.toImageJson(paths)) {
				@Override
				public void onResponse(long contentLength, InputStream stream) {
					try {
						result = parser.parseResult(readStream(stream));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLog(int importance, String message) {
				}
			};
			success = new HttpRequester().execute(context, request);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String output) {
		if (success) {
			if (!cancelled) {
				if (result != null) {
					listener.accept(result);
				} else {
					listener.reject("系统错误");
				}
			}
		} else {
			listener.reject("网络错误");
		}
	}
}
