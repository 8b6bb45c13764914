package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;

/**
 * One request whose reply the subclass parses: the subclass passes its URL (null sends nothing),
 * and ParsedRequestListener fills result through parse during the request. The listener gets the
 * result, "没有数据" when nothing was parsed, or "网络错误" when the request failed; after cancel
 * a successful request delivers nothing.
 */
public abstract class ParsedRequestTask extends AsyncTask<String, Void, String> {
	Object result = null;
	private Context context;
	private String url;
	private int method;
	private String body;
	private ObjectListener callback;
	private boolean cancelled = false;
	private boolean success = false;

	protected ParsedRequestTask(Context context, String url, ObjectListener callback) {
		this(context, url, ApiRequest.METHOD_GET, "", callback);
	}

	protected ParsedRequestTask(Context context, String url, int method, String body, ObjectListener callback) {
		this.context = context;
		this.url = url;
		this.method = method;
		this.body = body;
		this.callback = callback;
	}

	/** Parses the reply; request is the running request (for its readStream). */
	protected abstract Object parse(ApiRequest request, InputStream stream) throws IOException, JSONException;

	/** Only suppresses the result; the request keeps running. */
	public void cancel() {
		cancelled = true;
		onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		if (url != null) {
			try {
				success = new HttpRequester().execute(context, new ParsedRequestListener(this, url, method, body));
			} catch (RequestException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String output) {
		if (success) {
			if (!cancelled) {
				if (result != null) {
					callback.accept(result);
				} else {
					callback.reject("没有数据");
				}
			}
		} else {
			callback.reject("网络错误");
		}
	}
}
