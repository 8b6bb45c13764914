/*
 * Contract between the socket layer and the objects that consume chat traffic. SocketManager
 * pushes every incoming packet to each registered implementation as raw bytes through onRawPacket.
 * The implementations in this package pass those bytes to ChatProtocol.dispatchPacket with
 * themselves as the listener. The same interface also carries the outgoing side, sendPacket and
 * isConnected, so a screen can reach the socket through its listener.
 */
package cn.mivofen.xiuparty.chat;

import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;

import java.util.List;

public interface ChatListener {
	public void onUserJoinRoom(int opCode, int flag, UserInfo userInfo, RoomInfo roomInfo);

	public void onPairResult(int opCode, int countKey, String limit, String keyLimit);

	public void onRoomSnapshot(int user, int userId, boolean status, String utcDateTime,
                               int userCount,
			long kickoffSeconds, long userId1, long serverTime, long flag,
                               List<Setting2> roomSets);

	/**
	 * SocketLogin shows the pushed message and then sends an acknowledgement built from its
	 * message id, recipient id and time.
	 */
	public void onLoginInfo(int loginCode, PushMessage loginInfo);

	public void onRoomInfo(int opCode, RoomInfo room);

	public void onGiftNotice(int opCode, Activity2 activity);

	public void onUserInfo(int opCode, UserInfo userInfo);

	public void onUserInfoTagged(int opCode, UserInfo ad, String data);

	public void onGroupInfo(int opCode, Channel channel);

	public void onGroupInfoTagged(int opCode, Channel channel, String data);

	public void onAnnouncement(int opCode, ContentDetail ad);

	public void onTextMessage(int opCode, String key);

	public void onTimedMessage(int opCode, String key, int length, long eventType);

	public void onNamedMessage(int opCode, String key, String countKey);

	public void onTripleMessage(int opCode, String key, String countKey,String id);

	public void onCodedMessage(int opCode, String key, String limit, int length);

	public void onFlagChanged(int opCode, boolean status);

	public void onFlagMessage(int opCode, boolean status, String msg);

	public void onFlagDetailed(int opCode, boolean status, String limit, int length,
                               String countKey,
			String id);

	public void onUserListUpdate(int opCode, boolean status, String msg, int length,
                                 List<UserInfo> ads);

	public void onCountUpdate(int opCode, boolean status, String countKey, long count);

	public void onRangeUpdate(int opCode, boolean status, String key, long countKey, long limit);

	/**
	 * SocketLogin reads status as the outcome of its login request: true means logged in,
	 * otherwise msg carries the failure text.
	 */
	public void onSocketResult(int opCode, boolean status, String msg, SocketManager socket);

	public void onUserListAll(int opCode, boolean status, String msg,
			List<UserInfo> userInfoList);

	/**
	 * Called by SocketManager for each packet on whatever thread calls its handlePacket, so
	 * implementations cannot assume the UI thread.
	 */
	public void onRawPacket(SocketManager socket, byte[] packet);

	public void onRoomChanged(RoomInfo room);

	public void onUserChanged(UserInfo user);

	public void onNumbered(String id, int number);

	/**
	 * Implementations in this package return whether the bytes were written to the shared socket;
	 * false means no output stream or a write error.
	 */
	public boolean sendPacket(byte[] chatPacket);

	public boolean isConnected();

	/**
	 * Called by SocketManager.disconnect after its streams have already been closed.
	 */
	public void onConnectionLost();

	public void onBlocked(int opCode);

	public void onGiftRemoved(int opCode, Activity2 GiftRemoved);

    @Deprecated
	public void onUserRemoved(int opCode, UserInfo userInfo);

	public void onGroupRemoved(int opCode, Channel group);

	public void onTextRemoved(int opCode, String key);

	public void onCodedRemoved(int opCode, String key, String limit, int length);

	public void onFlagRemoved(int opCode, boolean status);

	public void onFlagMessageRemoved(int opCode, boolean status, String msg);

	public void onCountRemoved(int opCode, boolean status, String countKey, long count);

	public void onAnnouncementList(int opCode, boolean status, String msg, List<ContentDetail> ads);

	public void onKicked(int opCode);

	public void onUserKicked(int opCode, UserInfo userInfo);

	public void onGroupKicked(int opCode, Channel group);

	public void onCountKicked(int opCode, boolean status, String countKey, long count);

}
