/*
 * Worker thread that runs SocketManager.connectSync with the arguments captured at construction.
 * This keeps the blocking connect, the CoreService polling and the one-second wait off the
 * caller's thread, and connectAsync creates and starts one per call.
 */
package cn.mivofen.xiuparty.chat;

import android.content.Context;

class ConnectThread extends Thread {
    final SocketManager manager;
    private final Context context;
    private final ConnectCallback listener;
    private final String host;
    private final int port;
    private final String tag;
    private final String userName;

    ConnectThread(SocketManager m, Context ctx, ConnectCallback listener, String host,
                  int port,
                  String tag, String userName) {
        super();
        this.manager = m;
        this.context = ctx;
        this.listener = listener;
        this.host = host;
        this.port = port;
        this.tag = tag;
        this.userName = userName;
    }

    public void run() {
        this.manager.connectSync(context, listener, host, port, tag, userName);
    }
}
