/*
 * Dialog callback whose confirm action clears the app cache, finishes the main activity and then
 * kills the app's own process; decline and cancel do nothing.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.DialogListener;
import cn.mivofen.xiuparty.task.CacheCleaner;

class ExitConfirmListener implements DialogListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(Object result) {
        new CacheCleaner().clearCache(this.activity.getApplicationContext());
        this.activity.finish();
        // killProcess ends the whole process, so the cache clearing and finish must come before
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onNo(Object result) {
    }

    @Override
    public void onCancel(Object result) {
    }
}
