/*
 * Callbacks for list-item actions: accepting or rejecting invites and live reminders, accepting a
 * secretary entry, and sending text content against a detail item.
 */
package cn.mivofen.xiuparty.callback;

import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.UserInfo;

public interface ItemListener {
	void acceptInvite(Activity2 object);
	void acceptLiveRemind(UserInfo object);
	void acceptSecretary(Channel object);
	void sendMessage(ContentDetail object, String content);
	void rejectInvite(Activity2 object);
	void rejectLiveRemind(UserInfo object);
}
