/*
 * Forwards the first friend-list fetch to the fragment's handler as a Message: a non-null result
 * becomes what 2 with the list, and a rejection becomes what 1 with its object.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class FriendMessageCallback implements ObjectListener {
    final FriendListFragment fragment;
    FriendMessageCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        Message msg = new Message();
        // A null result is sent with what left at 0, which FriendListHandler's switch does not
        // match.
        if(o!=null){
            msg.what = 2;
            msg.obj = o;
        }
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void reject(Object o) {
        Message error = new Message();
        error.what = 1;
        error.obj = o;
        fragment.handler.sendMessage(error);
    }
}
