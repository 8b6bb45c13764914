/*
 * ObjectListener whose accept and reject both do nothing, so any result passed to it is dropped;
 * the activity it receives is only stored.
 */
package cn.mivofen.xiuparty.chat;

import cn.mivofen.xiuparty.callback.ObjectListener;

class NoOpResultCallback implements
        ObjectListener {
    final AbsBaseMainFragmentActivity activity;

    NoOpResultCallback(AbsBaseMainFragmentActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void accept(Object object) {

    }

    @Override
    public void reject(Object object) {

    }
}
