/*
 * Callback for a file-path upload. It reads the reply as text, logs it, and stores the parsed Tag
 * in the owning MediaUploadTask's result field. If the JSON fails to parse, result stays null and
 * the task rejects with a system error.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import org.json.JSONException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class MediaUploadCallback extends ApiRequest {
	final MediaUploadTask owner;

	MediaUploadCallback(MediaUploadTask owner, String url, int requestMethod, String filePath, long timeout) {
		super(url, requestMethod, filePath, timeout);
		this.owner = owner;
	}

	@Override
	public void onResponse(long responseCode, InputStream stream) {
		String response = readStream(stream);
		XiuLog.logError(response);
		try {
			owner.result = owner.parser.parseUrlResult(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLog(int level, String message) {
		XiuLog.logError(message);
	}
}
