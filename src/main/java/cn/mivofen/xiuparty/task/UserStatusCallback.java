/*
 * Parses the status reply stream into an int on the owning UserStatusTask; a protobuf error leaves
 * the task's status at its initial -1, which is reported as a system error.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class UserStatusCallback extends ApiRequest {
	final UserStatusTask owner;

	UserStatusCallback(UserStatusTask owner, String url, int requestMethod, String data) {
		// This constructor takes no timeout argument, unlike the other callbacks here.
		super(url, requestMethod, data);
		this.owner = owner;
	}

	@Override
	public void onResponse(long responseCode, InputStream stream) {
		try {
			owner.status = owner.parser.parseIntStatus(stream);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLog(int level, String message) {
		XiuLog.logError(message);
	}
}
