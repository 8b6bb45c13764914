/*
 * Parses the response of the start-live request into a RoomInfo and stores it on the owning
 * LiveStartTask, which reads it in handleResult.
 */
package cn.mivofen.xiuparty.task;

import java.io.IOException;
import java.io.InputStream;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class LiveStartHandler extends ApiRequest {
	final LiveStartTask task;

	LiveStartHandler(LiveStartTask task, String url,
			int requestType, String body) {
		super(url, requestType, body);
		this.task = task;
	}

	@Override
	public void onLog(int type, String msg) {

	}

	@Override
	public void onResponse(long length, InputStream response) {
		try {
			task.result = task.requestBuilder.parseRoomInfo(response);
			XiuLog.logError("startlive: " + String.valueOf(task.result));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
