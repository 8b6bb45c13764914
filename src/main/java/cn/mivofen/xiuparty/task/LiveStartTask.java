/*
 * Starts a live session in the background and reports the outcome to an ObjectListener.
 * executeLive signs the user into the START_LIVE URL, then sends it through HttpRequester with a
 * LiveStartHandler that writes the parsed room into result. On the UI thread, handleResult turns
 * success, cancelled and result into one accept or reject call.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class LiveStartTask extends AsyncTask<String, Integer, String> {
	private Context context = null;
	private String url = Urls.START_LIVE;
	private ObjectListener callback = null;
	private boolean cancelled = false;
	private UserInfo user = null;

	/**
	 * Package-visible so that LiveStartHandler can set it.
	 */
	RoomInfo result = null;
	private boolean success = false;
	ApiGateway requestBuilder = null;

	public LiveStartTask(Context context, UserInfo user,
			ObjectListener callback) {
		this.context = context;
		this.callback = callback;
		this.cancelled = false;
		this.user = user;
		this.requestBuilder = new ApiGateway();
	}

	@Override
	protected String doInBackground(String... params) {
		return executeLive(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	public void cancelLive() {
		this.cancelled = true;
		onCancelled();
	}

	protected String executeLive(String... params) {
		// Adds to the url field itself, which works because an AsyncTask instance executes only
		// once.
		url += requestBuilder.signRoomInfo(user);

		try {
			success = sendRequest(url);
		} catch (RequestException e) {
			XiuLog.logError(e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

	private boolean sendRequest(String url) throws RequestException {
		String encoding = "";
		LiveStartHandler task = new LiveStartHandler(this, url,
				0, encoding);
		return new HttpRequester().execute(context, task);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// After a cancel nothing is delivered when the request succeeded, but a failed request is
		// still rejected.
		if (success) {
			if (!cancelled) {
				if (this.result != null) {
					callback.accept(this.result);
				} else {
					callback.reject("系统错误");
				}
			}
		} else {
			callback.reject("网络错误");
		}
	}
}
