/*
 * Request hooks for LegacyResourceTask. They accept the response and log events but read nothing,
 * so the request completes without changing any state in the task.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;

/**
 * 资源请求的回调，返回内容不做处理
 * 
 */
class ResourceProgressListener extends ApiRequest {
	final LegacyResourceTask task;

	ResourceProgressListener(LegacyResourceTask task, String url, int type, String payload) {
		super(url, type, payload);
		this.task = task;
	}

	@Override
	public void onResponse(long contentLength, final InputStream source) {
	}

	@Override
	public void onLog(int logtype, String text) {
	}
}
