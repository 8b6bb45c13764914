/*
 * Callback for a byte-array upload. It reads the server reply as text, logs it, and parses it into
 * the owning MediaUploadTask's shared result field, which handleResult later passes to the
 * listener. A JSON error leaves result null.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import org.json.JSONException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class MediaBytesUploadCallback extends ApiRequest {
	final MediaUploadTask owner;

	MediaBytesUploadCallback(MediaUploadTask owner, String url, int requestMethod, byte[] fileData, long timeout) {
		super(url, requestMethod, fileData, timeout);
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
