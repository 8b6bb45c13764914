/*
 * Owns the process's single chat socket and fans its traffic out to listeners. getInstance creates
 * the singleton lazily, and its constructor also creates the static listener map keyed by class
 * name. connectAsync stores the callback and context, closes old streams and runs connectSync on a
 * ConnectThread, which opens the socket, starts CoreService, polls until it runs, waits a second
 * and logs in through a new SocketLogin. Failures go to the stored callback or, without one, to a
 * reconnect launcher.
 */
package cn.mivofen.xiuparty.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.task.ReconnectLauncher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketManager {
    private static SocketManager instance = null;
    private static List<ChatListener> listeners = null;
    /**
     * Created by the constructor, so registerListener does nothing before the first getInstance;
     * after reset the next getInstance replaces it with an empty map, dropping every registration.
     */
    private static Map<String, ChatListener> listenerMap = null;
    /**
     * Callback from the latest connect call, read by SocketListenerAdapter and notifyResult.
     */
    ConnectCallback listener = null;
    /**
     * Set only by connectAsync; login hands it to SocketLogin, and send uses it for the reconnect
     * broadcast.
     */
    Context context = null;
    private Socket socket = null;
    private OutputStream output = null;
    private InputStream input = null;

    private SocketManager() {
        listenerMap = new ConcurrentHashMap<String, ChatListener>();
    }

    public static SocketManager getInstance() {
        // A null instance fails instanceof, so both the first call and the first call after reset
        // build a new manager.
        if (instance instanceof SocketManager) {

        } else {
            instance = new SocketManager();
        }
        return instance;
    }

    public static void registerListener(ChatListener listener) {
        //注册监听器，通过类名作为key
        if (listenerMap != null) {
            // One listener per class. A second instance of the same class replaces the first.
            listenerMap.put(listener.getClass().getName(),listener);
        }
    }

    public static void unregisterListener(ChatListener listener) {
            if(listenerMap!=null){
                // Only this instance: a newer one of the same class stays registered.
                if (listenerMap.get(listener.getClass().getName()) == listener) {
                    listenerMap.remove(listener.getClass().getName());
                }

            }
    }

    public void connectAsync(Context context, ConnectCallback listener, String host,
                             int port, String tag, String userName) {
        this.listener = listener;
        this.context = context;
        // Drops the previous connection before the new thread replaces the socket and streams.
        closeStreams();
        new ConnectThread(this, context, listener, host, port, tag, userName).start();

    }

    public void connectSync(Context context, ConnectCallback listener, String host, int port,
            String tag, String userName) {
        this.listener = listener;
        try {
            //聊天套接字服务建立
            openSocket(host, port);
            XiuLog.logError("启动: " + host + ":" + port + "   tag: ");
            //启动CoreService
            CoreService.start(context);
            ActivityManager manager  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean isCoreServiceRunning = false;
            //判断CoreService是否启动成功
            int num =0;
            // Spins with no delay, scanning up to 1000 running services per pass, until one class
            // name matches CoreService ignoring case; there is no attempt limit.
            while (isCoreServiceRunning == false){
                XiuLog.logInfo("CoreService checking: "+num);
                num++;
                for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(1000)) {
                    if (info.service.getClassName().equalsIgnoreCase(CoreService.class.getName())) {
                        isCoreServiceRunning = true;
                        break;
                    }
                }
            }
            XiuLog.logError("coreService is started!");

            // One-second pause after the service is seen running, before the login packet is
            // written.
            Thread.sleep(1000);
            //上一步已将套接字打开，并且启动了coreService，现在向直播服务器发送登录包(具体方法是将数据写进socket.output)
            this.login(tag, userName);
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure, including a connect timeout, the half-open socket is closed
            // before the error is reported.
            closeStreams();
            showError(context, "服务器连接失败!");
        } catch (InterruptedException ex) {

        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is reported without closing the streams.
            showError(context, "服务器连接失败! 未知错误!");
        }

    }


    private void openSocket(String host, int port) throws IOException {
        socket = new Socket();
        InetSocketAddress address = new InetSocketAddress(host, port);
        // Waits at most 10000 ms for the connection; a timeout throws an IOException subtype that
        // lands in connectSync's IOException branch.
        socket.connect(address, 10000);
        input = socket.getInputStream();
        output = socket.getOutputStream();
    }


    public void login(String username, String password) {

        // The new SocketLogin registers itself, replacing any earlier one, and reports success
        // through an adapter that starts the heartbeat.
        SocketLogin socketLogin = new SocketLogin(context, new SocketListenerAdapter(this));
        socketLogin.login(username, password);
    }

    public void startHeartBeat(Context context) {
        HeartBeatService.start(context);
    }


    /**
     * Each listener gets the raw bytes and parses them itself. Listeners that register or
     * unregister meanwhile, from any thread, leave the loop going.
     */
    private void dispatchPacket(byte[] packet) {
        try {
            for (ChatListener listener : listenerMap.values()) {
                listener.onRawPacket(this, packet);
            }
        } catch (ConcurrentModificationException e) {
        }
    }

    private void notifyConnectionLost() {
        try {
            for (ChatListener listener : listenerMap.values()) {
                listener.onConnectionLost();
            }
        } catch (ConcurrentModificationException e) {
        }
    }

    /**
     * With no callback stored, a non-null context triggers ReconnectLauncher; with neither, the
     * result is dropped.
     */
    private void notifyResult(Context context, boolean result, Object object) {
        if (listener != null) {
            listener.onResult(result, object);
        } else {
            if (context != null) {
                ReconnectLauncher.launchReconnect(context);
            }
        }
    }

    public boolean isClosed() {
        return socket == null || socket.isClosed();
    }

    public boolean isReady() {
        return false;
    }


    protected void closeStreams() {
        try {
            // Each reference is nulled after closing, so send afterwards takes its no-stream
            // branch and isClosed reports true.
            if (input != null) {
                input.close();
                input = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            XiuLog.logError("完全断开...");
        } catch (IOException e) {
            XiuLog.logError(e.getMessage());
        }
    }

    protected void handlePacket(byte[] packet) {
        dispatchPacket(packet);
    }

    protected void disconnect() {
        closeStreams();
        // Streams are closed before listeners hear of the loss, so isConnected already returns
        // false inside onConnectionLost.
        notifyConnectionLost();
    }

    protected void showError(Context context, String error) {
        notifyResult(context, false, error);
    }

    protected Socket getSocket() {
        return this.socket;
    }

    protected OutputStream getOutput() {
        return this.output;
    }

    protected InputStream getInput() {
        return this.input;
    }

    /**
     * Besides closing the socket, this makes the next getInstance build a fresh manager with an
     * empty listener map and no stored callback or context, so listeners must register again.
     */
    public void reset() {
        closeStreams();
        instance = null;
    }

    public boolean send(byte[] chatPacket) throws IOException {

        boolean result = false;
        // Writes the whole array in one call and returns true once it returns. With no stream it
        // returns false, broadcasting the reconnect action only when a context has been stored.
        if (output != null) {
            output.write(chatPacket);
            result = true;
        } else if (context != null) {
            XiuLog.logError("sendBroadcast android.intent.action.RECONNECTNETWORK");
            context.sendBroadcast(new Intent("android.intent.action.RECONNECTNETWORK"));
        }
        return result;
    }


}
