package cn.mivofen.xiuparty.task.loader;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the gift catalogue. The listener gets a Section: the image archive URL (title), its md5
 * (footer) and one ContentDetail per gift; a failed request or an empty reply is rejected.
 */
public class GiftListTask extends AsyncTask<String, Void, String> {
	private Context context;
	private ObjectListener listener;
	private boolean success = false;
	private Object result = null;

	public GiftListTask(Context context, ObjectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			success = new HttpRequester().execute(context, new ApiRequest(Urls.GIFT_LIST, ApiRequest.METHOD_GET, "") {
				@Override
				public void onResponse(long contentLength, InputStream stream) {
					try {
						result = new ApiGateway().parseObjectTransfer(stream);
					} catch (IOException e) {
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
		if (success && result != null) {
			listener.accept(result);
		} else {
			listener.reject(success ? "没有数据" : "网络错误");
		}
	}
}
