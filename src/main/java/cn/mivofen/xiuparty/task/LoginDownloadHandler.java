/*
 * Handles the login response for a LoginAsyncTask. It parses the user into task.result and then
 * branches on whether sessionManager already knows the returned code. For an unknown code it
 * restores the request's credentials, switches register types to their login counterparts, and
 * creates a one-time chat record per cover value. For a known code it may substitute the original
 * user.
 */
package cn.mivofen.xiuparty.task;

import java.io.IOException;
import java.io.InputStream;

import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserSummary;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.util.CommonUtils;

class LoginDownloadHandler extends ApiRequest {
	final LoginAsyncTask task;

	LoginDownloadHandler(LoginAsyncTask task, String url,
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
			task.result = task.requestBuilder.parseUserInfo(response, task.loginType);
			// The parsed user has to be non-null here, because getCode is read on it right away.
			if (task.sessionManager.findByCode(task.result.getCode()) == null) {
				task.result.setBirthday(task.userName);
				task.result.setCountry(task.accessToken);
				task.result.setCity(task.sessionKey);
				task.result.setIntro(task.token);

				// Maps the login type to a stored age: 0 becomes 1, and 5, 6 and 7 become 2, 3 and
				// 4. When LoginAsyncTask is later given this user, it takes the LOGIN or
				// OPEN_ID_LOGIN branch instead of registration.
				switch (task.loginType) {
				case 0:
					task.result.setAge(1);
					break;
				case 5:
					task.result.setAge(2);
					break;
				case 6:
					task.result.setAge(3);
					break;
				case 7:
					task.result.setAge(4);
					break;
				}

				// The record is saved right after the insert, so each cover value gets its entry
				// only once.
				if (!task.sessionManager.hasRecord(task.context,
						task.result.getCover())) {
					UserSummary talkHistory = new UserSummary();
					talkHistory.setName(CommonUtils.generateUuid());
					talkHistory.setAge(999);
					talkHistory
							.setSignature(CommonUtils.getCurrentTimeMillis()
									+ "");
					talkHistory.setAvatar(task.result.getStatus());
					talkHistory.setNickname("");
					talkHistory.setUser(new UserInfo());

					new ChatRecordDao(task.context).insertSecretary(
							talkHistory, task.result.getCover());
					task.sessionManager.saveRecord(
							task.context, task.result.getCover());
				}
			} else {
				switch (task.loginType) {
				case 2:
				case 3:
				case 4:
					// For open-id logins, code 8 replaces the parsed user with the user the task
					// started from, keeping code 8 on it.
					if (task.result.getCode() == 8) {
						task.result = task.user;
						task.result.setCode(8);
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
