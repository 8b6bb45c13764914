/*
 * Connection callback that ignores success and data: it starts LoginActivity from
 * MainActivity.currentActivity and then calls ActivityStack.finishAll; onConnected2 does nothing.
 */
package cn.mivofen.xiuparty;

import android.content.Intent;

import cn.mivofen.xiuparty.activity.ActivityStack;
import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.chat.ConnectCallback;

/**
 * 登录重定向回调。
 */
class LoginRedirectCallback implements ConnectCallback {

    @Override
    public void onResult(boolean success, Object data) {
        // MainActivity.currentActivity must be non-null here, or this throws before anything
        // starts.
        Intent intent = new Intent(MainActivity.currentActivity, LoginActivity.class);
        MainActivity.currentActivity.startActivity(intent);
        ActivityStack.finishAll();
    }

    @Override
    public void onConnected2() {}
}
