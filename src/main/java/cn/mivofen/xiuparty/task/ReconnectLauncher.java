/*
 * Decides how to recover a dropped connection. If the reconnect screen is not in front and the
 * socket manager reports closed, it opens that screen. Otherwise, for a logged-in user, it starts
 * the background reconnect service unless it is already running. dismissReconnect removes the
 * reconnect screen from the activity stack when it is on top.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.content.Intent;

import cn.mivofen.xiuparty.activity.ActivityStack2;
import cn.mivofen.xiuparty.activity.ReconnectActivity;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.chat.androidservice.ReconnectService;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.util.CommonUtils;

/***
 * 开始重联以及结束重联操作类
 */
public class ReconnectLauncher {

    public ReconnectLauncher() {
    }

    /**触发重连操作*/
    @SuppressWarnings("static-access")
    public static void launchReconnect(Context context)
    {
        if(!CommonUtils.isTopActivity(context,ReconnectActivity.class)
                &&SocketManager.getInstance().isClosed()){
            Intent intent2reconnect = new Intent(context, ReconnectActivity.class);
            // NEW_TASK lets the screen start from a context that is not an activity.
            intent2reconnect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2reconnect);
        }else{
            // Reached when the screen is already on top or the socket is not closed; with no
            // current user nothing happens.
            if(null != AppState.currentUser){
                boolean isServiceRunning = CommonUtils.isServiceRunning(context, ReconnectService.class);
                if(!isServiceRunning){
                    Intent intent = new Intent(context,ReconnectService.class);/*后台重连*/
                    // Marks this service start as not manual.
                    intent.putExtra("PARAM_ACTION_MANUAL", false);
                    context.startService(intent);
                }
            }
        }
    }

    /**阻断当前“重连”*/
    public void dismissReconnect(Context context)
    {
        if (CommonUtils.isTopActivity(context, ReconnectActivity.class)) {
            ActivityStack2.removeActivityByClass(ReconnectActivity.class);
        }
    }
}
