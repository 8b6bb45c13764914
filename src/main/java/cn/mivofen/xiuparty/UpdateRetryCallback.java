/*
 * Listener for the type 1 update prompt: acceptance restarts the splash activity's updateChecker
 * through the owning UpdateCheckCallback, and rejection does nothing.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.ObjectListener;

class UpdateRetryCallback implements ObjectListener {
    final UpdateCheckCallback updateCallback;

    UpdateRetryCallback(UpdateCheckCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void accept(Object result) {
        updateCallback.activity.updateChecker.start(updateCallback.activity, updateCallback.activity);
    }

    @Override
    public void reject(Object result) {}
}
