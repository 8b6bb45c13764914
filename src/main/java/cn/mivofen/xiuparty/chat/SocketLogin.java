/*
 * Performs one login exchange over the shared socket. The constructor registers the object with
 * SocketManager, login builds the packet with ChatProtocol and writes it, and each raw packet is
 * handed to ChatProtocol.dispatchPacket with this object as the listener. Only onSocketResult and
 * onLoginInfo act among the typed callbacks. The first reports the outcome to the ConnectCallback
 * and unregisters; the second shows a pushed message and acknowledges it.
 */
package cn.mivofen.xiuparty.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.push.PushNotifier;

import java.io.IOException;
import java.util.List;

/**
 * 注册监听及发送登录直播服务器信息
 *
 */
public class SocketLogin implements ChatListener {

    /**
     * The context SocketManager holds, which only connectAsync sets; it is used for the toast, the
     * login screen, the broadcast and PushNotifier.
     */
    private Context context = null;
    /**
     * May be null, in which case notifyResult falls back to clearing the cache and opening the
     * login screen.
     */
    private ConnectCallback listener = null;


    /**
     * Registering here, before login writes anything, means a listener is already in place when
     * the reply arrives. The key is the class name, so a newer SocketLogin replaces an older one
     * still waiting.
     */
    public SocketLogin(Context context, ConnectCallback listener) {
        super();
        this.listener = listener;
        this.context = context;
        SocketManager.registerListener(this);
    }


    private void notifyReady() {
        if (listener != null) {
            listener.onConnected2();
        }
    }

    /**
     * With a callback the result is passed on; without one, the cache is cleared, a
     * connection-failed toast is shown and LoginActivity is started from the stored context.
     */
    private void notifyResult(boolean result, Object object) {
        if (listener != null) {
            listener.onResult(result, object);
        } else {
            new CacheCleaner().clearCache(context);
            Toast.makeText( context,"服务器连接失败,请重新登录!",android.widget.Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 发送用户登录包
     *
     * @param username 用户名
     * @param password 密码
     */
    public void login(String username, String password) {
        XiuLog.logError("live socket logining");
        // The return value is ignored, so a packet that cannot be written produces no reply and no
        // result is reported.
        sendPacket(ChatProtocol.buildLogin(username, password));
    }

    @Override
    public void onSocketResult(int opCode, boolean status, String msg, SocketManager socket) {
        // status true means the server accepted the login; the callback hears of it before the
        // broadcast goes out.
        if (status) {
            //连接成功
            notifyReady();
            XiuLog.logInfo("logined");
            context.sendBroadcast(new Intent("BROADCAST_ACTION_RECONNECT"));
        } else {
            //连接失败
            notifyResult(true, msg);
        }
        //注销
        SocketManager.unregisterListener(this);

    }

    @Override
    protected void finalize() throws Throwable {
        // unregisterListener compares identity, so this never removes a newer SocketLogin.
        super.finalize();
        SocketManager.unregisterListener(this);
    }

    @Override
    public void onRawPacket(SocketManager socket, byte[] packet) {
        // Sets the same static field ChatFragment sets, but passes a null context to the dispatch.
        ChatProtocol.defaultResult = socket;
        ChatProtocol.dispatchPacket(null, packet, this);
    }

    /**
     * Empty, so a connection lost during login yields no result for the callback.
     */
    @Override
    public void onConnectionLost() {

    }

    @Override
    public boolean sendPacket(byte[] chatPacket) {

        // Unlike ChatFragment, a failed send shows nothing: an IOException from the write is
        // logged and reported as false.
        boolean result = false;
        try {
            result = SocketManager.getInstance().send(chatPacket);
        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isConnected() {
        // Checks the socket object only, not whether the login has completed.
        return !SocketManager.getInstance().isClosed();
    }

    @Override
    public void onRoomChanged(RoomInfo room) {

    }

    @Override
    public void onUserChanged(UserInfo user) {

    }

    @Override
    @Deprecated
    public void onUserRemoved(int opCode, UserInfo userInfo) {

    }

    @Override
    public void onRoomSnapshot(int user, int userId, boolean status, String utcDateTime,
                               int userCount,
                               long kickoffSeconds, long userId1, long serverTime, long flag,
                               List<Setting2> roomSets) {

    }

    @Override
    public void onUserInfo(int opCode, UserInfo userInfo) {

    }

    @Override
    public void onTextMessage(int opCode, String key) {

    }

    @Override
    public void onFlagMessage(int opCode, boolean status, String msg) {

    }

    @Override
    public void onRoomInfo(int opCode, RoomInfo room) {

    }

    @Override
    public void onUserListAll(int opCode, boolean status, String msg, List<UserInfo> userInfoList) {

    }

    @Override
    public void onUserListUpdate(int opCode, boolean status, String msg, int length,
                                 List<UserInfo> users) {

    }

    @Override
    public void onAnnouncementList(int opCode, boolean status, String msg, List<ContentDetail> ads) {

    }

    @Override
    public void onGroupInfoTagged(int opCode, Channel channel, String data) {

    }

    @Override
    public void onAnnouncement(int opCode, ContentDetail ad) {

    }

    @Override
    public void onCountRemoved(int opCode, boolean status, String countKey, long count) {

    }

    @Override
    public void onCountUpdate(int opCode, boolean status, String countKey, long count) {

    }

    @Override
    public void onGroupInfo(int opCode, Channel channel) {

    }

    @Override
    public void onGroupRemoved(int opCode, Channel group) {

    }

    @Override
    public void onGroupKicked(int opCode, Channel group) {

    }

    @Override
    public void onGiftNotice(int opCode, Activity2 activity) {

    }

    @Override
    public void onGiftRemoved(int opCode, Activity2 activity) {

    }

    @Override
    public void onCodedRemoved(int opCode, String key, String limit, int length) {

    }

    @Override
    public void onUserKicked(int opCode, UserInfo userInfo) {

    }

    @Override
    public void onTripleMessage(int opCode, String key, String countKey, String id) {

    }

    @Override
    public void onUserJoinRoom(int opCode, int flag, UserInfo userInfo, RoomInfo roomInfo) {

    }

    @Override
    public void onFlagDetailed(int opCode, boolean status, String limit, int length,
            String countKey,
            String id) {

    }

    @Override
    public void onNamedMessage(int opCode, String key, String countKey) {

    }

    @Override
    public void onCodedMessage(int opCode, String key, String limit, int length) {

    }

    @Override
    public void onTextRemoved(int opCode, String key) {

    }

    @Override
    public void onPairResult(int opCode, int countKey, String limit, String keyLimit) {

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
    public void onUserInfoTagged(int opCode, UserInfo ad, String data) {

    }

    @Override
    public void onCountKicked(int opCode, boolean status, String countKey, long count) {

    }

    @Override
    public void onTimedMessage(int opCode, String key, int length, long eventType) {

    }

    @Override
    public void onRangeUpdate(int opCode, boolean status, String key, long countKey, long limit) {

    }

    @Override
    public void onBlocked(int opCode) {

    }

    @Override
    public void onKicked(int opCode) {

    }

    @Override
    public void onNumbered(String id, int number) {

    }


    /**
     * Reached only while this object is still registered, that is, before its login result. The
     * push is shown first, then the acknowledgement is sent, and the result of that send is
     * ignored.
     */
    @Override
    public void onLoginInfo(int loginCode, PushMessage loginInfo) {
        (new PushNotifier()).dispatchPush(context, loginInfo, 1);
        //通知服务器收到提醒消息
        sendPacket(ChatProtocol.buildPushMessageAck(loginInfo.getMsgId(),
                loginInfo.getToUid(), loginInfo.getDateTime()));
    }
}
