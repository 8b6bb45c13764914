package cn.mivofen.xiuparty.task;

import cn.mivofen.xiuparty.net.ApiRequest;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fills ParsedRequestTask.result with the task's parse of the reply. A parse error leaves it null.
 */
class ParsedRequestListener extends ApiRequest {
	final ParsedRequestTask task;

	ParsedRequestListener(ParsedRequestTask task, String url, int method, String body) {
		super(url, method, body);
		this.task = task;
	}

	@Override
	public void onResponse(long contentLength, InputStream stream) {
		try {
			task.result = task.parse(this, stream);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLog(int importance, String message) {
	}
}
