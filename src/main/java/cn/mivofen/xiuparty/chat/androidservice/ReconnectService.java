/*
 * An IntentService that restores the chat socket, either with one attempt on a manual request or
 * by polling once a second until connected. Each intent resets the retry count and cache cleaner,
 * reads the manual flag, and then calls reconnect, which hands a ReconnectListener to
 * SocketManager.connectSync. That listener writes connected and reads manualConnect and session,
 * which is why those fields are package-visible. Outcomes reach the UI as a
 * BROADCAST_ACTION_RECONNECT broadcast carrying a boolean flag.
 */
package cn.mivofen.xiuparty.chat.androidservice;

import android.app.IntentService;
import android.content.Intent;

import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.util.CommonUtils;

public class ReconnectService extends IntentService {

    /**
     * readIntent does not read this key; only the manual extra is consumed.
     */
    public static final String EXTRA_ACTION_COUNT = "param_action_count";

    public static final String EXTRA_ACTION_MANUAL = "PARAM_ACTION_MANUAL";

    /**
     * Set by ReconnectListener on success, or by the loop when the socket reports open; the loop
     * ends only through this flag or the three-retry return.
     */
    boolean connected = false;

    /**
     * When true while the socket is closed, the loop broadcasts true instead of starting another
     * attempt.
     */
    private boolean connecting = false;

    //3次重连
    private int retryCount = 0;
    
    boolean manualConnect = false;

    CacheCleaner session = null;

    public ReconnectService() {
        super("reconnecting");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fresh per intent, because IntentService handles queued intents one after another on the
        // same instance.
        session = new CacheCleaner();
        retryCount = 0;
        readIntent(intent);
        XiuLog.logError("启动重连.....");
        if (manualConnect) {
            XiuLog.logToFile("Reconnect: manual connect !");
            // A manual request makes a single attempt; its outcome arrives only through
            // ReconnectListener.
            reconnect();
        } else {
            do {
                XiuLog.logInfo("正在重连....isConnecting: " + connecting);
                XiuLog.logToFile("Reconnect: not manual connect !");
                // An already open socket counts as connected, and no attempt is made.
                if (SocketManager.getInstance().isClosed()) {

                    XiuLog.logToFile("Reconnect: ChatService.getInstance().isClosed() true!");
                    XiuLog.logToFile("Reconnect: Utils.isHaveNetwork(this):"+ CommonUtils.isNetworkAvailable(this) +" isConnecting:"+ connecting);
                    // With no network at all, nothing is counted, so the loop keeps waiting one
                    // second at a time.
                    if (CommonUtils.isNetworkAvailable(this)) {
                        if (!connecting) {

                            // retryCount rises only on passes where a network exists but is not
                            // reachable. Three such passes take it from 0 to 3, and the fourth
                            // pass broadcasts false and returns.
                            if (retryCount == 3) {
                                XiuLog.logToFile("Reconnect: not manual connect 3 times!");
                                broadcastReconnect(false);
                                return;
                            }

                            // A reachable network leads to an attempt without touching the count,
                            // so the limit of three bounds only unreachable checks.
                            if (CommonUtils.isNetworkReachable()) {
                                XiuLog.logToFile("Reconnect: not manual connect " + retryCount + " times!");
                                reconnect();
                            } else {
                                XiuLog.logToFile("Reconnect:  connect ++!");
                                retryCount++;
                            }

                        } else {
                            broadcastReconnect(true);
                        }
                    }
                } else {
                    XiuLog.logInfo("已连接!!!!");
                    XiuLog.logToFile("Reconnect: ChatService.getInstance().isClosed() false!");
                    connected = true;
                    broadcastReconnect(true);
                }
                // Paces the loop at one pass per second.
                sleep(1000);
            } while (!connected);

        }

    }


    private void reconnect() {
        // Without a logged-in user there is nothing to connect with, so the cache is cleared and
        // the login screen opened.
        if (AppState.currentUser != null) {
            SocketManager.getInstance().connectSync(this,
                    new ReconnectListener(this), AppState.currentUser.getNationality(),
                    AppState.currentUser.getFollowers(), AppState.currentUser.getCover(), AppState.currentUser.getPosition());
        } else {
            session.clearCache(this);
            Intent intent2 = new Intent(this, LoginActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);

            // Forces the limit so that the next loop pass, if the socket is still closed and a
            // network exists, broadcasts false and stops.
            retryCount = 3;
        }
    }


    /**
     * Receivers tell success from failure by the BROADCAST_ACTION_RECONNECT_FLAG boolean extra.
     */
    void broadcastReconnect(boolean isConnect) {
        Intent intent = new Intent("BROADCAST_ACTION_RECONNECT");
        intent.putExtra("BROADCAST_ACTION_RECONNECT_FLAG", isConnect);
        sendBroadcast(intent);
    }


    /**
     * An interrupt only ends the wait early; the caller carries on with its loop.
     */
    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }


    private void readIntent(Intent intent) {
        manualConnect = intent.getBooleanExtra(EXTRA_ACTION_MANUAL, false);
    }


}
