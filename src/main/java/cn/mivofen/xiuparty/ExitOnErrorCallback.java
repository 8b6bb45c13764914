/*
 * Update-prompt listener that ignores acceptance and ends the JVM with System.exit(0) on
 * rejection, so declining the prompt closes the app.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.ObjectListener;

class ExitOnErrorCallback implements ObjectListener {
    final UpdateCheckCallback updateCallback;

    ExitOnErrorCallback(UpdateCheckCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void accept(Object result) {}

    @Override
    public void reject(Object result) {
        System.exit(0);
    }
}
