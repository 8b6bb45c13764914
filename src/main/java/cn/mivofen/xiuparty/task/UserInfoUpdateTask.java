/*
 * Sends a profile update on a background thread and reports the server's UserInfo to the listener.
 * sendRequest appends the signed query and sends the token as request data. The callback stores
 * the parsed user in the shared user field and copies it into the global user through applyUser.
 * handleResult then picks accept or reject from the success flag, the cancel flag and user.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

/*更新用户信息*/
public class UserInfoUpdateTask extends AsyncTask {

	private Context context;
	private String url;
	private UserInfo currentUser;
	private ObjectListener listener;
	private boolean cancelled;
	/**
	 * Package-visible so the callback can store the parsed reply; null until one parses.
	 */
	UserInfo user;
	private String token;
	private boolean success;
	ApiGateway parser;

	public UserInfoUpdateTask(final Context context, UserInfo user, String token, final ObjectListener listener) {
		this.context = context;
		this.listener = listener;
		this.cancelled = false;
		this.url = Urls.USER_INFO_URL;
		this.user = null;
		this.success = false;
		this.currentUser = user;
		this.token = token;
		parser = new ApiGateway();
	}

	/**取消当前申请*/
	public void cancelRequest() {
		cancelled = true;
		// Only sets the flag checked in handleResult; the request is not stopped.
		onCancelled();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest();
	}

	@Override
	protected void onPostExecute(Object object) {
		handleResult((String) object);
	}

	protected String sendRequest(String... paramsReg) {
		// signProfileEdit builds the query from the user alone; the token travels as the request's
		// data argument instead.
		url += parser.signProfileEdit(currentUser);
		try {
			success = performRequest(url);
		} catch (RequestException e) {
            XiuLog.logError(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	private boolean performRequest(String url) throws RequestException {
		final UserInfoUpdateCallback infoCallback = new UserInfoUpdateCallback(this, url, 1,
				token, 0);
		return new HttpRequester().execute(context, infoCallback);
	}

	protected void handleResult(String output) {
		super.onPostExecute(output);
		// A failed request rejects even if cancelled; success with no parsed user gives a system
		// error.
		if(success){
			if( ! cancelled){
				/*操作完成，输出结果*/
				if(user != null)
					listener.accept(user);
				else{
					listener.reject("系统错误");
				}
			}
		}else{
			listener.reject("网络错误");
		}
	}

	/**
	 * Needs AppState.currentUser non-null and overwrites its fields, uid included, with the server
	 * copy.
	 */
	void applyUser(UserInfo user) {
		AppState.currentUser.setWechat(user.getWechat());
		AppState.currentUser.setScore(user.getScore());
		AppState.currentUser.setQq(user.getQq());
		AppState.currentUser.setNickname(user.getNickname());
		AppState.currentUser.setAddress(user.getAddress());
		AppState.currentUser.setLevelName(user.getLevelName());
		AppState.currentUser.setRegion(user.getLevelName());
		AppState.currentUser.setSignature(user.getSignature());
		AppState.currentUser.setUid(user.getUid());
	}
}
