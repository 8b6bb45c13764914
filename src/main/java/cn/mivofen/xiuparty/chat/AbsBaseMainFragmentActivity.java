package cn.mivofen.xiuparty.chat;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.GiftStore;

import java.io.IOException;
import java.util.List;

/**
 * Base of the main screen and the live room: listens on the chat socket while it exists and
 * dispatches raw packets back to itself. A login elsewhere, a lost connection and an anchor invite
 * are handled here on the main looper, and a room gift list is downloaded; every other callback is
 * left empty for subclasses.
 */
public abstract class AbsBaseMainFragmentActivity extends FragmentActivity implements ChatListener {
	boolean loggedInElsewhere = false;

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
		new LoginConflictHandler(this, Looper.getMainLooper()).sendEmptyMessage(opCode);
	}

	@Override
	public void onConnectionLost() {
		new DisconnectHandler(this, Looper.getMainLooper()).sendEmptyMessage(0);
	}

	/**
	 * CMD_INVITE_ANCHOR: a room owner invites this user to the seat at flag.
	 */
	@Override
	public void onUserJoinRoom(int opCode, int flag, UserInfo userInfo, RoomInfo roomInfo) {
		new SendMessageHandler(this, Looper.getMainLooper(), flag, roomInfo).sendEmptyMessage(opCode);
	}

	/**
	 * CMD_ROOM_GIFT_INFO_ACK: gifts this device does not know yet are stored with their pictures.
	 */
	@Override
	public void onAnnouncementList(int opCode, boolean status, String msg, List<ContentDetail> ads) {
		if (status) {
			new GiftStore(getApplicationContext()).downloadGifts(getApplicationContext(), ads, new NoOpResultCallback(this));
		}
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
	public void onUserInfoTagged(int opCode, UserInfo ad, String data) {
	}

	@Override
	public void onGroupInfo(int opCode, Channel channel) {
	}

	@Override
	public void onGroupInfoTagged(int opCode, Channel channel, String data) {
	}

	@Override
	public void onAnnouncement(int opCode, ContentDetail ad) {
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
	public void onFlagDetailed(int opCode, boolean status, String limit, int length, String countKey, String id) {
	}

	@Override
	public void onUserListUpdate(int opCode, boolean status, String msg, int length, List<UserInfo> ads) {
	}

	@Override
	public void onCountUpdate(int opCode, boolean status, String countKey, long count) {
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
	public void onGroupRemoved(int opCode, Channel group) {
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
	public void onCountRemoved(int opCode, boolean status, String countKey, long count) {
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
