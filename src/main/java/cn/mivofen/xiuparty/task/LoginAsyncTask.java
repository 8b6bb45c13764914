/*
 * Logs a user in or registers them in the background, choosing the endpoint and signed query from
 * the user's getAge value (0 to 7). The constructor copies credential fields out of the UserInfo
 * and picks the base URL. runLogin adds the signed query and sends it with a LoginDownloadHandler,
 * which reads and writes this task's package-visible fields. handleResult then reports to the
 * callback on the UI thread.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class LoginAsyncTask extends AsyncTask<String, Integer, String> {
	Context context = null;

	private String url = Urls.LOGIN;

	private ObjectListener callback = null;

	private boolean cancelled = false;

	private LabeledValue request = null;

	/**
	 * Handed to LoginDownloadHandler, which uses it to check and save records.
	 */
	CacheCleaner sessionManager = null;

	UserInfo user = null;

	/**
	 * Written only by LoginDownloadHandler.onResponse; handleResult passes it to the callback.
	 */
	UserInfo result = null;

	private boolean success = false;

	private boolean autoLogin = false;

	String userName = null;

	/**
	 * The getAge value captured when the task is built. LoginDownloadHandler uses it to choose
	 * parsing and follow-up steps.
	 */
	int loginType = -1;

	/**
	 * The next three fields hold the user's country, city and intro values, in that order.
	 * LoginDownloadHandler copies them back onto a parsed user.
	 */
	String accessToken = null;

	String sessionKey = null;

	String token = null;

	ApiGateway requestBuilder = null;

	private String extraParam = "";

	public LoginAsyncTask(Context context, UserInfo user,
			LabeledValue request, boolean autoLogin, String extraParam,
			ObjectListener callback) {
		this.context = context;
		this.callback = callback;
		this.request = request;
		this.cancelled = false;
		this.user = user;
		this.userName = user.getUserName();
		this.loginType = user.getAge();
		this.sessionKey = user.getCity();
		this.accessToken = user.getCountry();
		this.token = user.getIntro();
		this.autoLogin = autoLogin;
		this.extraParam = extraParam;
		this.sessionManager = new CacheCleaner();
		this.requestBuilder = new ApiGateway();

		// Types 0 and 1 use LOGIN, 2 to 4 use OPEN_ID_LOGIN, and 5 to 7 use OPEN_ID_REGISTER. Any
		// other value keeps the default LOGIN.
		switch (user.getAge()) {
		case 0:
		case 1:
			url = Urls.LOGIN;
			break;
		case 2:
		case 3:
		case 4:
			url = Urls.OPEN_ID_LOGIN;
			break;
		case 5:
		case 6:
		case 7:
			url = Urls.OPEN_ID_REGISTER;
			break;
		default:
			break;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return runLogin(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	public void cancelLogin() {
		this.cancelled = true;
		onCancelled();
	}

	protected String runLogin(String... params) {
		// A missing request becomes an empty LabeledValue, so signRegister never receives null.
		if (request == null) {
			request = new LabeledValue();
		}

		// Within each group the type selects the second argument 1, 2 or 3. For example, type 3
		// signs an open-id login with 2. The last argument of the open-id login is 0 for automatic
		// logins and 1 otherwise.
		switch (user.getAge()) {
		case 0:
			url += requestBuilder.signRegister(user,
					request, 1, extraParam);
			break;
		case 1:
			url += requestBuilder.signRegister(user, request,
					1, extraParam);
			break;
		case 2:
			url += requestBuilder.signOpenIdLogin(accessToken, token,
					sessionKey, 1,
					autoLogin ? 0 : 1);
			break;
		case 3:
			url += requestBuilder.signOpenIdLogin(accessToken, token,
					sessionKey, 2,
					autoLogin ? 0 : 1);
			break;
		case 4:
			url += requestBuilder.signOpenIdLogin(accessToken, token,
					sessionKey, 3,
					autoLogin ? 0 : 1);
			break;
		case 5:
			url += requestBuilder.signOpenIdRegister(user,
					1, 1,
					extraParam);
			break;
		case 6:
			url += requestBuilder.signOpenIdRegister(user,
					2, 1,
					extraParam);
			break;
		case 7:
			url += requestBuilder.signOpenIdRegister(user,
					3, 1,
					extraParam);
		}

		// The signed URL carries tokens, so only the login type is logged
		XiuLog.logError("LoginAsyncTask: " + loginType);

		try {
			success = sendRequest(url);
		} catch (RequestException e) {
			XiuLog.logError(e.getMessage());
			// Clears user after a failed send; success stays false, so handleResult reports the
			// network error.
			user = null;
			e.printStackTrace();
		}

		return null;
	}

	private boolean sendRequest(String url) throws RequestException {
		String encoding = "";
		LoginDownloadHandler downloader = new LoginDownloadHandler(this, url,
				0, encoding);
		return new HttpRequester().execute(context, downloader);
	}

	private void handleUsers(UserInfo user, UserInfo user2) {

	}

	protected void handleResult(String result) {
		super.onPostExecute(result);

		// When the request succeeded but the task was cancelled, the callback is not called at
		// all.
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
