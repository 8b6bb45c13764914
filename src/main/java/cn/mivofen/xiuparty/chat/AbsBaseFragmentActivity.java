package cn.mivofen.xiuparty.chat;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;

import java.io.IOException;
import java.util.List;

/**
 * Base of the private chat, invite record and profile screens (and of AbsBaseMainFragmentActivity):
 * listens on the chat socket while it exists and turns the events those screens use into the eight
 * callbacks below, all empty here.
 */
public abstract class AbsBaseFragmentActivity extends FragmentActivity implements ChatListener {
	private Handler sendAckHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SocketManager.registerListener(this);
	}

	@Override
	protected void onDestroy() {
		SocketManager.unregisterListener(this);
		super.onDestroy();
	}

	/** A private message arrived (CMD_CHAT_MSG of a private type). */
	public void onPrivateMessageNotify(int requestId, Channel channel) {
	}

	/** A private gift arrived (CMD_GIFT_ROOM); data is the gift id. */
	public void onPrivateMessageResult(int requestId, Channel channel, String data) {
	}

	/** A bestie was added (CMD_ADD_BESTIE); data is the friend's user id. */
	public void onUserResult(int requestId, UserInfo user, String data) {
	}

	/** A gift was given in a room (CMD_GIFT_ROOM_NTF). */
	public void onGiftResult(int requestId, ContentDetail gift) {
	}

	/** The media upload answer (CMD_MEDIA_ACK): type, upload URL and token. */
	public void onPhotoUploadResult(int requestId, boolean success, String error, int mediaType, String url, String token) {
	}

	/** A chat message was sent (CMD_CHAT_MSG_ACK); sum is the balance left, -1 if not told. */
	public void onSpendResult(int requestId, boolean success, String error, long sum) {
	}

	/** A gift was sent (CMD_GIFT_ROOM_ACK); sum is the balance left. */
	public void onBalanceResult(int requestId, boolean success, String error, long sum) {
	}

	/** A gift was sent (CMD_GIFT_ROOM_ACK); sum is the balance left. */
	public void onResultReceived(int requestId, boolean success, String error, long sum) {
	}

	@Override
	public void onGroupRemoved(int opCode, Channel group) {
		onPrivateMessageNotify(opCode, group);
	}

	@Override
	public void onGroupInfoTagged(int opCode, Channel channel, String data) {
		onPrivateMessageResult(opCode, channel, data);
	}

	@Override
	public void onUserInfoTagged(int opCode, UserInfo ad, String data) {
		onUserResult(opCode, ad, data);
	}

	@Override
	public void onAnnouncement(int opCode, ContentDetail ad) {
		onGiftResult(opCode, ad);
	}

	@Override
	public void onFlagDetailed(int opCode, boolean status, String limit, int length, String countKey, String id) {
		onPhotoUploadResult(opCode, status, limit, length, countKey, id);
	}

	/** The handler that hears each acknowledgement of a text or gift sent (what 7, obj delivered or not). */
	public void setSendAckHandler(Handler handler) {
		sendAckHandler = handler;
	}

	@Override
	public void onCountUpdate(int opCode, boolean status, String countKey, long count) {
		acknowledge(status);
		onSpendResult(opCode, status, countKey, count);
	}

	@Override
	public void onCountRemoved(int opCode, boolean status, String countKey, long count) {
		acknowledge(status);
		onBalanceResult(opCode, status, countKey, count);
		onResultReceived(opCode, status, countKey, count);
	}

	private void acknowledge(boolean delivered) {
		if (sendAckHandler != null) {
			sendAckHandler.obtainMessage(7, delivered).sendToTarget();
		}
	}

	@Override
	public void onRawPacket(SocketManager manager, byte[] data) {
		ChatProtocol.defaultResult = manager;
		ChatProtocol.dispatchPacket(getApplicationContext(), data, this);
	}

	@Override
	public boolean sendPacket(byte[] chatPacket) {
		boolean result = false;
		try {
			result = SocketManager.getInstance().send(chatPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!result) {
			Toast.makeText(this, "正在连接服务器...", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	public boolean isConnected() {
		return !SocketManager.getInstance().isClosed();
	}

	@Override
	public void onBlocked(int opCode) {
	}

	@Override
	public void onConnectionLost() {
	}

	@Override
	public void onUserJoinRoom(int opCode, int flag, UserInfo userInfo, RoomInfo roomInfo) {
	}

	@Override
	public void onAnnouncementList(int opCode, boolean status, String msg, List<ContentDetail> ads) {
	}

	@Override
	public void onPairResult(int opCode, int countKey, String limit, String keyLimit) {
	}

	@Override
	public void onRoomSnapshot(int user, int userId, boolean status, String utcDateTime, int userCount,
			long kickoffSeconds, long userId1, long serverTime, long flag, List<Setting2> roomSets) {
	}

	@Override
	public void onLoginInfo(int loginCode, PushMessage loginInfo) {
	}

	@Override
	public void onRoomInfo(int opCode, RoomInfo room) {
	}

	@Override
	public void onGiftNotice(int opCode, Activity2 activity) {
	}

	@Override
	public void onUserInfo(int opCode, UserInfo userInfo) {
	}

	@Override
	public void onGroupInfo(int opCode, Channel channel) {
	}

	@Override
	public void onTextMessage(int opCode, String key) {
	}

	@Override
	public void onTimedMessage(int opCode, String key, int length, long eventType) {
	}

	@Override
	public void onNamedMessage(int opCode, String key, String countKey) {
	}

	@Override
	public void onTripleMessage(int opCode, String key, String countKey, String id) {
	}

	@Override
	public void onCodedMessage(int opCode, String key, String limit, int length) {
	}

	@Override
	public void onFlagChanged(int opCode, boolean status) {
	}

	@Override
	public void onFlagMessage(int opCode, boolean status, String msg) {
	}

	@Override
	public void onUserListUpdate(int opCode, boolean status, String msg, int length, List<UserInfo> ads) {
	}

	@Override
	public void onRangeUpdate(int opCode, boolean status, String key, long countKey, long limit) {
	}

	@Override
	public void onSocketResult(int opCode, boolean status, String msg, SocketManager socket) {
	}

	@Override
	public void onUserListAll(int opCode, boolean status, String msg, List<UserInfo> userInfoList) {
	}

	@Override
	public void onRoomChanged(RoomInfo room) {
	}

	@Override
	public void onUserChanged(UserInfo user) {
	}

	@Override
	public void onNumbered(String id, int number) {
	}

	@Override
	public void onGiftRemoved(int opCode, Activity2 giftRemoved) {
	}

	@Override
	@Deprecated
	public void onUserRemoved(int opCode, UserInfo userInfo) {
	}

	@Override
	public void onTextRemoved(int opCode, String key) {
	}

	@Override
	public void onCodedRemoved(int opCode, String key, String limit, int length) {
	}

	@Override
	public void onFlagRemoved(int opCode, boolean status) {
	}

	@Override
	public void onFlagMessageRemoved(int opCode, boolean status, String msg) {
	}

	@Override
	public void onKicked(int opCode) {
	}

	@Override
	public void onUserKicked(int opCode, UserInfo userInfo) {
	}

	@Override
	public void onGroupKicked(int opCode, Channel group) {
	}

	@Override
	public void onCountKicked(int opCode, boolean status, String countKey, long count) {
	}
}
