/*
 * Sends a room-info update on a background thread, optionally with a compressed image, and reports
 * the parsed RoomInfo to the listener. sendRequest signs the URL. The callback parses the reply
 * into the shared room field and updates the global user through applyRoom. handleResult then
 * chooses accept or reject from the success flag, the cancel flag and room.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;
import cn.mivofen.xiuparty.util.CommonUtils;

/*更新房间信息*/
public class RoomInfoUpdateTask extends AsyncTask {

	private Context context;
	private String url;
	private UserInfo currentUser;
	private ObjectListener listener;
	private boolean cancelled;
	private String filePath;
	/**
	 * Written by the callback; stays null until a reply parses.
	 */
	RoomInfo room;
	private String token;
	private boolean success;
	private byte[]fileData;
	/**
	 * Used both to sign the URL and, by the callback, to parse the reply.
	 */
	ApiGateway parser;

	public RoomInfoUpdateTask(final Context context, UserInfo user, String token, String filePath, final ObjectListener listener) {
		this.context = context;
		this.listener = listener;
		this.cancelled = false;
		this.url = Urls.ROOM_INFO_URL;
		this.room = null;
		this.success = false;
		this.filePath = filePath;
		this.currentUser = user;
		this.token = token;
		parser = new ApiGateway();
	}

	/**取消当前申请*/
	public void cancelRequest() {
		cancelled = true;
		// Only sets the flag checked in handleResult; the background request still runs.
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
		// A null or empty path skips compression, so fileData stays null when passed to the
		// callback.
		if(filePath != null && !"".equalsIgnoreCase(filePath))
			fileData = CommonUtils.compressImageToBytes(filePath);
		// Appends the query that signNameEdit builds from the user and token.
		url += parser.signNameEdit(currentUser, token);
		try {
			success = performRequest(url);
		} catch (RequestException e) {
            XiuLog.logError(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	private boolean performRequest(String url) throws RequestException {
		final RoomInfoUpdateCallback sendBytesCallback = new RoomInfoUpdateCallback(this, url, 1,
				fileData, 0);
		return new HttpRequester().execute(context, sendBytesCallback);
	}

	protected void handleResult(String output) {
		super.onPostExecute(output);
		// A failed request rejects even if cancelled; success with no parsed room gives a system
		// error.
		if(success){
			if( ! cancelled){
				/*操作完成，输出结果*/
				if(room != null)
					listener.accept(room);
				else{
					listener.reject("系统错误");
				}
			}
		}else{
			listener.reject("网络错误");
		}
	}

	/**
	 * Needs AppState.currentUser to be non-null; the callback calls it only for a parsed room.
	 */
	void applyRoom(RoomInfo room) {
		AppState.currentUser.setMobile(room.getDescription());
		AppState.currentUser.setCompany(room.getRoomCover());
	}
}
