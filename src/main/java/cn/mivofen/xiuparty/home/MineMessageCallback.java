/*
 * Forwards FriendListFragment2's first fetch to its handler: a non-null result goes as what 2 with
 * the list, and both a null result and a rejection go as what 1.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

class MineMessageCallback implements ObjectListener{
    final FriendListFragment2 owner;

    MineMessageCallback(FriendListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        Message msg = new Message();
        if(o!=null){
            msg.what = 2;
            msg.obj = o;
        }else{
            msg.what = 1;
            msg.obj = null;
        }
        owner.handler.sendMessage(msg);

    }

    @Override
    public void reject(Object o) {
        Message error = new Message();
        error.what = 1;
        error.obj = o;
        owner.handler.sendMessage(error);
    }
}
