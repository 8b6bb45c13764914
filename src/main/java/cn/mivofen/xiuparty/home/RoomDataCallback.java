/*
 * Result listener for the first-page room load. A successful list is posted to the fragment's
 * handler as code 1, and a rejection's value is shown as a toast through the fragment.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;

import java.util.List;

class RoomDataCallback implements ObjectListener
{
    final RoomListFragment fragment;

    RoomDataCallback(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o)
    {
        List rs = (List) o;
        Message message = new Message();
        message.obj = rs;
        message.what = 1;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void reject(Object o)
    {
        fragment.showToast(o + "");
    }
}
