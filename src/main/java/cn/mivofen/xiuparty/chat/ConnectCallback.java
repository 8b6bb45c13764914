/*
 * Receives connection outcomes: onResult with a status and payload, and onConnected2 once login
 * succeeds.
 */
package cn.mivofen.xiuparty.chat;

public interface ConnectCallback {
    public void onResult(boolean status, Object object);
    /*当链接服务器成功回调*/
    public void onConnected2();

}
