/*
 * Fetches a numeric status for a user on a background thread. fetchStatus appends a query signed
 * by signResetPassword from the id, token and profile, then sends it with empty data. The callback
 * writes the parsed int into the shared status field. handleResult accepts any status of 0 or more
 * and rejects otherwise.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.Tag;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

/*获取用户状态任务*/
public class UserStatusTask extends AsyncTask {

	private Context context;
	private String userId ;
	private ObjectListener listener;
	private boolean cancelled;
	private String baseUrl;
	private String token;
	private Tag result;
	private boolean success;
	private LabeledValue profile;
	/**
	 * -1 marks "not parsed": a reply of 0 leads to accept(0), while an unparsed reply stays -1 and
	 * rejects as a system error.
	 */
	int status;
	ApiGateway parser;

	public UserStatusTask(final Context context, String id, String token, LabeledValue profile, final ObjectListener listener) {
		this.context = context;
		this.listener = listener;
		this.cancelled = false;
		this.baseUrl = Urls.USER_STATUS_URL;
		this.status = -1;
		this.result = null;
		this.success = false;
		this.token = token;
		this.userId = id;
		this.profile = profile;
		parser = new ApiGateway();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchStatus();
	}

	@Override
	protected void onPostExecute(Object object) {
		handleResult((String) object);
	}

	/**取消当前申请*/
	public void cancelRequest() {
		cancelled = true;
		onCancelled();
	}

	protected String fetchStatus(String... paramsReg) {
		// Extends baseUrl in place with the signed query.
		baseUrl += parser.signResetPassword(userId, token, profile);
		try {
			/*获取状态*/
			success = requestStatus(baseUrl);
		} catch (RequestException e) {
			// Only printed, not logged; success stays false and the listener gets the network
			// error.
			e.printStackTrace();
		}
		return null;
	}

	private boolean requestStatus(String url) throws RequestException {
		final UserStatusCallback statusCallback = new UserStatusCallback(this, url, 0,
				"");
		return new HttpRequester().execute(context, statusCallback);
	}

	protected void handleResult(String output) {
		super.onPostExecute(output);
		// A failed request rejects even after cancelRequest; a successful one is dropped if
		// cancelled.
		if(success){
			if( ! cancelled){
				/*操作完成，输出结果*/
				if(status > -1){
					listener.accept(status);
				}else{
					listener.reject("系统错误");
				}
			}
		}else{
			listener.reject("网络错误");
		}
	}
}
