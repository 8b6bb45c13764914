/*
 * Request object for LegacyFetchTask with empty response and log handlers: the body is not read or
 * stored, and owner is kept but not used.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;

class LegacyFetchCallback extends ApiRequest {
	final LegacyFetchTask owner;

	LegacyFetchCallback(LegacyFetchTask owner, String url, int method,
			String postParamString) {
		super(url, method, postParamString);

		this.owner = owner;
	}

	@Override
	public void onResponse(long contentLength, InputStream is)
	{
	}

	@Override
	public void onLog(int level, String message) {
	}

}
