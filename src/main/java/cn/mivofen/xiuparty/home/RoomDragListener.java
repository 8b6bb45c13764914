/*
 * Pull-to-refresh and load-more listener for the room list. It derives a page number from the
 * current item count at ten per page and starts a RoomListTask, whose result goes to
 * RoomLoadCallback together with the action.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.RoomListTask;
import cn.mivofen.xiuparty.widget.list.ListDataController;
import cn.mivofen.xiuparty.widget.list.ListStateListener;

class RoomDragListener implements ListStateListener
{
    final RoomListFragment fragment;

    RoomDragListener(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(ListDataController controller, int size, int action, Object extra)
    {
        // Cleared so that a later code-1 handler result does not wipe the rows; only loadData sets
        // it.
        fragment.clearOnLoad = false;
        // Integer division: size 25 gives page 3, load more makes it 4 and refresh makes it 2;
        // size 0 on refresh gives 0, which is clamped to 1.
        int page = (int) (size / 10) + 1;

        switch (action)
        {
            case 1: // load more
                page++;
                break;
            case 0: // refresh
                page--;
                if (page <= 0) page = 1;
                break;
        }

        if (page > 0)
            new RoomListTask(fragment.getActivity(), AppState.currentUser, page, new RoomLoadCallback(this, action, controller)).execute("");
        else
            controller.reset();
    }
}
