/*
 * Callback that SocketManager.login hands to SocketLogin. When login succeeds, it starts the
 * heartbeat service before passing the success on to the manager's stored callback, and results
 * are forwarded unchanged. Both forwards are skipped when the manager has no callback.
 */
package cn.mivofen.xiuparty.chat;

import cn.mivofen.xiuparty.log.XiuLog;

class SocketListenerAdapter implements ConnectCallback {
    final SocketManager manager;

    SocketListenerAdapter(SocketManager m) {
        manager = m;
    }

    @Override
    public void onConnected2() {
        //登录成功
        manager.startHeartBeat(manager.context);
        if(manager.listener!=null){
            manager.listener.onConnected2();
        }
        XiuLog.logError("so login success!!");

    }

    @Override
    public void onResult(boolean status, Object object) {
        if(manager.listener!=null){
            manager.listener.onResult(status, object);
        }
    }
}
