/*
 * Requests profile data in the background and hands the task's response field to a callback.
 * executeRequest adds the signed user query to PROFILE_PICTURE and sends it through HttpRequester
 * with a ProfileDownloadHandler built from this task and the tag. handleResult then calls the
 * callback on the UI thread.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class ProfileRequestTask extends AsyncTask<String, Integer, String> {
	/**
	 * Package-visible and never assigned in this class, so it stays null unless set from outside.
	 */
	String response;

	private String baseUrl = Urls.PROFILE_PICTURE;

	private Context context;
	private ObjectListener callback;
	private UserInfo user;
	private String tag = "";
	ApiGateway parser = null;

	public ProfileRequestTask(Context paramContext, String tag,
			UserInfo user, ObjectListener paramObjectListener) {
		this.tag = tag;
		this.context = paramContext;
		this.user = user;
		this.callback = paramObjectListener;
		this.parser = new ApiGateway();
	}

	@Override
	protected String doInBackground(String... paramArrayOfString) {
		return executeRequest(paramArrayOfString);
	}

	@Override
	protected void onPostExecute(String paramString) {
		handleResult(paramString);
	}

	protected String executeRequest(String... paramArrayOfString) {
		this.baseUrl += parser.signUserAuth(this.user);
		try {
			// A RequestException is only printed; handleResult still calls the callback.
			sendRequest(baseUrl, this.tag);
		} catch (RequestException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	private void sendRequest(String url, String userName)
			throws RequestException {
		// The tag goes in as the handler's fourth argument, request type 1, together with 0L.
		ProfileDownloadHandler task = new ProfileDownloadHandler(this, url,
				1, userName, 0L);
		new HttpRequester().execute(this.context, task);
	}

	protected void handleResult(String paramString) {
		// The callback receives the response field, not the doInBackground result, which is always
		// null.
		this.callback.accept(this.response);
		super.onPostExecute(paramString);
	}
}
