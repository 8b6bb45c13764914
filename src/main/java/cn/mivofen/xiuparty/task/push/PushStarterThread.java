/*
 * Calls PushManager.startWork every 1.5 seconds until the shared static stopped flag is true. The
 * flag is volatile, so a change made on another thread is seen at the next loop check. The check
 * comes before the sleep, so setting the flag during a sleep still lets one more startWork run.
 * Interrupts are swallowed, so only the flag ends the loop.
 */
package cn.mivofen.xiuparty.task.push;

import android.content.Context;

import cn.mivofen.xiuparty.log.XiuLog;

import com.baidu.android.pushservice.PushManager;

public class PushStarterThread extends Thread {

    public static volatile boolean stopped = false;
    private Context context = null;

    public PushStarterThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                sleep(1500);
            } catch (InterruptedException e) {
            }
            XiuLog.logError("baidupush: StartPushServiceThread!");
            PushManager.startWork(this.context,
                    0, PushNotifier.pushApiKey);
            XiuLog.logError("baidupush: PushConstants.LOGIN_TYPE_API_KEY:0 PushBiz.BAIDU_PUSH_KEY:" + PushNotifier.pushApiKey);
        }

    }
}
