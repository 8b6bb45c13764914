/*
 * Callback passed to the live room launch: on success it hides the room list's loading view, and
 * on failure it leaves that view as it is.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.callback.ObjectListener;

class LiveEnterCallback implements ObjectListener
{
    final RoomListFragment fragment;

    LiveEnterCallback(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o)
    {
        fragment.hideLoading();
    }

    @Override
    public void reject(Object o)
    {
    }
}
