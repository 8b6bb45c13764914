/*
 * Relays the first page of the gift list to GiftListFragment's handler: results go as what 1 with
 * the UserProfile list, and rejections go as what 0 with their object.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserProfile;

import java.util.List;

class GiftListCallback implements ObjectListener {
    final GiftListFragment fragment;
    GiftListCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        List<UserProfile> list = (List<UserProfile>)o;
        Message msg = new Message();
        msg.what = 1;
        msg.obj = list;
        // GiftListHandler copies this list into the fragment's own gifts list rather than keeping
        // it.
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void reject(Object o) {
        Message error = new Message();
        error.what = 0;
        error.obj = o;
        fragment.handler.sendMessage(error);
    }
}
