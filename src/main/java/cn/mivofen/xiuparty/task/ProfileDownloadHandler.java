/*
 * Parses an API response stream into picture URLs using the owning task's parser and stores the
 * result on that task. Log messages from the request are discarded.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;

class ProfileDownloadHandler extends ApiRequest {
	/**
	 * The owning task supplies the parser and receives the parsed result in its response field.
	 */
	final ProfileRequestTask task;

	ProfileDownloadHandler(ProfileRequestTask task, String url,
			int requestType, String body, long length) {
		super(url, requestType, body, length);
		this.task = task;
	}

	@Override
	public void onLog(int type, String msg) {

	}

	@Override
	public void onResponse(long length, InputStream response) {
		try {
			// A parse exception leaves task.response unset, so the callback gets null.
			task.response = task.parser.parsePicUrl(response);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

}
