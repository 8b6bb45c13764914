/*
 * Turns a drag state change on FriendListFragment2's list into a PagedListTask with list type 2
 * for the computed page, kept in the fragment's friendListTask field.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.PagedListTask;
import cn.mivofen.xiuparty.widget.list.ListDataController;
import cn.mivofen.xiuparty.widget.list.ListStateListener;

class MineDragLoadListener implements ListStateListener {
    final MineListHandler handler;

    MineDragLoadListener(MineListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStateChanged(ListDataController view,int itemCount,int state, Object extra) {
        // Pages hold 20 items: 60 items gives page 4; state 0 lowers it to 3, and state 1 raises
        // it to 5.
        int page = (itemCount/20)+1;
        switch (state) {
            case 0:
                int prev = page-1;
                if (prev<=0) {
                    prev=1;
                }
                page = prev;
                break;
            case 1:
                page = page +1;
                break;
        }
        if (page>0) {
            handler.fragment.friendListTask = new PagedListTask(handler.fragment.getActivity(), AppState.currentUser, handler.fragment.userId, new MineDataCallback(this,state,view), 2 ,page);
            handler.fragment.friendListTask.execute(new String[]{""});
        }
        else {
            // Reached only if a negative itemCount drives page to zero or below.
            view.reset();
        }
    }
}
