/*
 * Fragment that acts as a chat listener while its view exists. It registers with SocketManager
 * when its activity is created and unregisters when its view is destroyed. Outgoing packets go
 * straight to the shared socket, and a toast says the server is being connected whenever a send
 * fails. Incoming raw packets are handed to ChatProtocol.dispatchPacket with this fragment as the
 * listener, while every typed callback here is left empty.
 */
package cn.mivofen.xiuparty.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * SocketManager keys listeners by class name, so only one ChatFragment is registered at a time:
 * the last one to reach onActivityCreated.
 */
public class ChatFragment extends Fragment implements ChatListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration does nothing until SocketManager.getInstance has run once, because the
        // listener map is created by its constructor.
        SocketManager.registerListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the entry only if it still points to this instance, so a newer ChatFragment
        // registered in the meantime keeps receiving packets.
        SocketManager.unregisterListener(this);
    }

    @Override
    public boolean sendPacket(byte[] chatPacket) {
        boolean result = false;
        try {
            // send returns false without throwing when there is no output stream, and in that case
            // it also broadcasts a reconnect action if the manager holds a context.
            result = SocketManager.getInstance().send(chatPacket);
        } catch (IOException e) {

            // A write failure is only logged; result stays false, so the toast below still
            // appears.
            e.printStackTrace();
        }
        if (!result) {

            // Shown for every failed send, whether the stream was missing or the write threw.
            Toast.makeText(getActivity(), "正在连接服务器...", android.widget.Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public boolean isConnected() {
        // True while a socket object exists and close has not been called on it; a socket whose
        // peer dropped without a local close still counts as connected.
        return !SocketManager.getInstance().isClosed();
    }

    /**
     * Left empty like most callbacks below, so this fragment acts only on raw packets, sends and
     * connection checks.
     */
    @Override
    public void onSocketResult(int opCode, boolean success, String op, SocketManager manager) {

    }

    @Override
    public void onUserJoinRoom(int userId, int flag, UserInfo user, RoomInfo room) {

    }

    @Override
    public void onUserRemoved(int userId, UserInfo user) {

    }

    @Override
    public void onUserInfo(int userId, UserInfo user) {

    }

    @Override
    public void onUserInfoTagged(int userId, UserInfo user, String data) {

    }

    @Override
    public void onRoomInfo(int userId, RoomInfo user) {

    }

    @Override
    public void onGroupInfo(int userId, Channel channel) {

    }

    @Override
    public void onGroupInfoTagged(int userId, Channel channel, String data) {

    }

    @Override
    public void onUserListUpdate(int usrSize, boolean success, String op, int userCount,
                                 List<UserInfo> users) {

    }

    @Override
    public void onLoginInfo(int loginCode, PushMessage loginInfo) {

    }

    @Override
    public void onCountUpdate(int opCode, boolean success, String op, long incrementAndGet) {

    }

    @Override
    public void onTextMessage(int length, String read) {

    }

    @Override
    public void onTimedMessage(int eventType, String eventKey, int length, long read) {

    }

    @Override
    public void onNamedMessage(int eventCode, String eventType, String eventKey) {

    }

    @Override
    public void onTextRemoved(int length, String read) {

    }

    @Override
    public void onPairResult(int code, int length, String eventType, String eventKey) {

    }

    @Override
    public void onCodedMessage(int eventCode, String read, String eventType, int eventKey) {

    }

    @Override
    public void onCodedRemoved(int eventCode, String read, String eventType, int eventKey) {

    }

    @Override
    public void onUserListAll(int length, boolean success, String op, List<UserInfo> users) {

    }

    @Override
    public void onRawPacket(SocketManager manager, byte[] data) {
        // The same static field SocketLogin sets; it is written before every dispatch so it points
        // at the manager that delivered this packet.
        ChatProtocol.defaultResult = manager;
        // The application context is passed here, whereas SocketLogin passes null.
        ChatProtocol.dispatchPacket(getActivity().getApplicationContext(), data, this);
    }

    @Override
    public void onRoomChanged(RoomInfo room) {

    }

    @Override
    public void onUserChanged(UserInfo user) {

    }

    @Override
    public void onBlocked(int opCode) {

    }

    @Override
    public void onAnnouncement(int opCode, ContentDetail ad) {
    }

    @Override
    public void onAnnouncementList(int opCode, boolean status, String msg, List<ContentDetail> ads) {

    }

    @Override
    public void onGroupRemoved(int opCode, Channel channel) {

    }

    @Override
    public void onTripleMessage(int opCode, String key, String countKey, String id) {

    }

    @Override
    public void onNumbered(String id, int number) {

    }

    @Override
    public void onCountRemoved(int opCode, boolean status, String countKey, long count) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onFlagRemoved(int opCode, boolean status) {

    }

    @Override
    public void onFlagMessageRemoved(int opCode, boolean status, String msg) {

    }

    @Override
    public void onFlagChanged(int opCode, boolean status) {

    }

    @Override
    public void onFlagMessage(int opCode, boolean status, String msg) {

    }

    @Override
    public void onFlagDetailed(int opCode, boolean status, String limit, int length,
                               String countKey,
                               String id) {

    }

    @Override
    public void onCountKicked(int opCode, boolean status, String countKey, long count) {

    }

    @Override
    public void onGroupKicked(int opCode, Channel channel) {

    }

    @Override
    public void onKicked(int flag) {

    }

    @Override
    public void onUserKicked(int flag, UserInfo info) {

    }

    @Override
    public void onGiftNotice(int opCode, Activity2 activity) {

    }

    @Override
    public void onGiftRemoved(int opCode, Activity2 activity) {

    }

    @Override
    public void onRoomSnapshot(int user, int userId, boolean status, String utcDateTime, int userCount,
                               long kickoffSeconds, long userId1, long serverTime, long flag,
                               List<Setting2> roomSets) {

    }

    @Override
    public void onRangeUpdate(int userId, boolean status, String rangeKey, long flag, long range) {

    }

}
