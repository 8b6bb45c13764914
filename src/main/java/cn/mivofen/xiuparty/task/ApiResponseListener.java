/*
 * Receives the HTTP response for ApiRequestTask and parses the body, through the task's
 * ApiGateway, into the task's result code.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * API监听执行结果
 *
 */
class ApiResponseListener extends ApiRequest {
	final ApiRequestTask task;
	
	ApiResponseListener(ApiRequestTask task, String url, int type, String payload) {
		super(url, type, payload);
		this.task = task;
	}

	@Override
	public void onResponse(long contentLength, final InputStream source) {
		try {
			// A malformed body is only logged, and the task's result keeps its previous value.
			task.result = task.parser.parseResultCode(source);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLog(int logtype, String text) {
	}

}
