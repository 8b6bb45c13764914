/*
 * Fetches a TimeSlot list for a user on an AsyncTask and passes it to an ObjectListener. In the
 * background fetchData appends a token signed from the user to baseUrl and runs a
 * DetailFetchCallback through HttpRequester; the callback fills items and execute's boolean sets
 * success. On the UI thread deliverResult makes at most one accept or reject call, and stopLoading
 * only sets the flag it checks.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.TimeSlot;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class DetailFetchTask extends AsyncTask<String, String, String> {
	/**
	 * Written by DetailFetchCallback; null here makes a successful request report "没有数据".
	 */
	List<TimeSlot> items;

	/**
	 * 请求的url
	 */
	private String baseUrl = Urls.bu;

	private Context context;

	/**
	 * 用户信息
	 */
	private UserInfo query;

	private ObjectListener listener;

	/**
	 * 是否取消
	 */
	private boolean cancelled = false;

	/**
	 * 请求是否成功
	 */
	private boolean success = false;

	ApiGateway parser = null;

	@Override
	protected String doInBackground(String... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public DetailFetchTask(Context context, UserInfo query,
			ObjectListener listener) {

		this.context = context;
		this.query = query;
		this.listener = listener;

		cancelled = false;
		parser = new ApiGateway();
	}

	public void stopLoading() {
		this.cancelled = true;
		this.onCancelled();

	}

	

	protected String fetchData(String... args) {

		// Appended once per instance, since an AsyncTask executes only once.
		baseUrl += this.parser.signUserIdToken(this.query);

		try {
			
				this.success = this.requestData(baseUrl);
		} catch (RequestException e) {
			
				e.printStackTrace();
			
		}
		return null;
	}

	private boolean requestData(String url) throws RequestException {

		DetailFetchCallback operation = new DetailFetchCallback(this, baseUrl,
				0, "");

		boolean result = new HttpRequester().execute(context, operation);

		return result;
	}



	protected void deliverResult(String result) {
		super.onPostExecute(result);

		if (this.success) {
			// After stopLoading a successful request yields no listener call, while a failed one
			// still rejects.
			if (!this.cancelled) {
				if (items != null) {
					this.listener.accept(items);
				} else {
					this.listener.reject("没有数据");
				}
			}
		} else {
			this.listener.reject("网络错误");

		}

	}


}
