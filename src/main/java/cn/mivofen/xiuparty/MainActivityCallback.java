/*
 * Listener that calls hideLoading on the main activity when the request succeeds; a rejection
 * leaves the loading state as it is.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MainActivityCallback implements ObjectListener {
    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        this.activity.hideLoading();
    }

    @Override
    public void reject(Object result) {
    }
}
