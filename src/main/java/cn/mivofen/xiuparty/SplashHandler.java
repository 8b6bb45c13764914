/*
 * Handles SplashActivity messages. Code 0 toasts message.obj, and codes 100 and 101 toast a fixed
 * error text that carries that code; each of these three then finishes the splash activity. Code
 * 104 starts the activity's updateChecker, passing the activity as both arguments. Other codes are
 * ignored.
 */
package cn.mivofen.xiuparty;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                // "" + obj prints "null" for a null payload instead of throwing.
                Toast.makeText(this.activity.getApplicationContext(), "" + message.obj, Toast.LENGTH_SHORT)
                        .show();
                this.activity.finish();
                break;
            case 100:
                Toast.makeText(this.activity.getApplicationContext(), "系统错误! code:100", Toast.LENGTH_SHORT)
                        .show();
                this.activity.finish();
                break;
            case 101:
                Toast.makeText(this.activity.getApplicationContext(), "系统错误! code:101", Toast.LENGTH_SHORT)
                        .show();
                this.activity.finish();
                break;
            case 104:
                this.activity.updateChecker.start(this.activity, this.activity);
                break;
        }
    }
}
