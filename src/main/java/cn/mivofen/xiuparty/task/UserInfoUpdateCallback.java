/*
 * Handles the profile-update reply. It parses the protobuf stream into a UserInfo on the owning
 * task and, when present, copies its fields into the global current user. The user is then logged.
 * A protobuf error leaves user null, reported by the task as a system error.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class UserInfoUpdateCallback extends ApiRequest {
	final UserInfoUpdateTask owner;

	UserInfoUpdateCallback(UserInfoUpdateTask owner, String url, int requestMethod, String token, long timeout) {
		super(url, requestMethod, token, timeout);
		this.owner = owner;
	}

	@Override
	public void onResponse(long responseCode, InputStream response) {
		try {
			owner.user = owner.parser.parseUserProfile(response);
			if(owner.user != null)
				owner.applyUser(owner.user);
            // Runs even when parsing gave null, logging the text null.
            XiuLog.logError("UpdateUserinfoAsyncTask: " + owner.user);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLog(int level, String message) {
		XiuLog.logError(message);
	}
}
