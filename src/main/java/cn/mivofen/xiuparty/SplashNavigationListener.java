/*
 * Dialog callback whose confirm action calls the splash activity's checkUpdate; decline and cancel
 * do nothing, so the splash screen stays where it is.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.DialogListener;

class SplashNavigationListener implements DialogListener {
    final SplashActivity activity;

    SplashNavigationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(Object result) {
        activity.checkUpdate();
    }

    @Override
    public void onNo(Object result) {}

    @Override
    public void onCancel(Object result) {}
}
