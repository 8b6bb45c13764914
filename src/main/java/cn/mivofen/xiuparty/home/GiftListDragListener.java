/*
 * Turns a drag state change on the gift list into a PagedListFetchTask for the computed page. It
 * stores the task as the fragment's task, so onDestroy stops the latest one.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.PagedListFetchTask;
import cn.mivofen.xiuparty.widget.list.ListDataController;
import cn.mivofen.xiuparty.widget.list.ListStateListener;

class GiftListDragListener implements ListStateListener {
    final GiftListFragment fragment;

    GiftListDragListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onStateChanged(ListDataController view,int itemCount,int state, Object extra) {
        // Pages hold 20 items: 0 items gives page 1; state 0 keeps it at 1, and state 1 moves it
        // to 2.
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
        // Only a negative itemCount can bring page to zero or below; for example, -40 with state 1
        // gives 0, which resets instead.
        if (page>0) {
            fragment.task = new PagedListFetchTask(fragment.getActivity(), AppState.currentUser, fragment.userId, new GiftListDataCallback(this,state,view), page);
            fragment.task.execute(new String[]{""});
        }
        else {
            view.reset();
        }
    }
}
