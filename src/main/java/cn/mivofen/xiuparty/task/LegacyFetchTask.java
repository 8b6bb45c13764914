/*
 * Deprecated AsyncTask that sends one request to baseUrl through HttpRequester with a
 * LegacyFetchCallback, then reports to an ObjectListener. The request's outcome is not used: the
 * callback stores nothing and requestData discards execute's return value. deliverResult decides
 * only from the query passed to the constructor and the cancelled flag.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

@Deprecated
public class LegacyFetchTask extends AsyncTask<String, String, String> {

	private Context context = null;

	private String baseUrl = Urls.bl;

	private ObjectListener listener = null;

	/**
	 * 是否取消
	 */
	private boolean cancelled = false;

	private UserInfo query = null;

	private ApiGateway parser = null;

	public LegacyFetchTask(Context context, UserInfo query, ObjectListener listener) {

		this.context = context;
		this.listener = listener;

		cancelled = false;
		this.query = query;

		parser = new ApiGateway();
	}

	public void stopLoading() {
		this.cancelled = true;
		this.onCancelled();

	}

	@Override
	protected String doInBackground(String... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	protected String fetchData(String... args) {

		try {

			// A RequestException is logged and printed; it does not change what deliverResult
			// reports.
			requestData(baseUrl);

		} catch (RequestException e) {
			XiuLog.logError(e.getMessage());
			e.printStackTrace();

		}
		return null;
	}

	private void requestData(String url) throws RequestException {

		LegacyFetchCallback operation = new LegacyFetchCallback(this, baseUrl,
				0, "");

		new HttpRequester().execute(context, operation);

	}

	

	

	protected void deliverResult(String result) {
		super.onPostExecute(result);

		// Example: a non-null query with no stopLoading call is accepted back as-is, whether or
		// not the request succeeded; a null query or a cancelled task yields reject with an empty
		// message.
		if (this.query != null && !this.cancelled) {
			this.listener.accept(this.query);
		} else {
			this.listener.reject("");

		}

	}


}
