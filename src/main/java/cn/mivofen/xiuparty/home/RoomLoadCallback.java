/*
 * Result listener for a drag-triggered room load that feeds the list controller. A refresh
 * replaces the controller's items with the newly grouped rooms, and load more appends only rooms
 * not already in the fragment's rows. A rejection or an empty load-more result resets the
 * controller.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.widget.list.ListDataController;

import java.util.List;

class RoomLoadCallback implements ObjectListener
{
    final RoomDragListener outer;
    /**
     * Action from RoomDragListener, 0 for refresh and 1 for load more; any other value does
     * nothing on success.
     */
    private final int loadType;
    private final ListDataController controller;

    RoomLoadCallback(RoomDragListener outer, int loadType, ListDataController controller)
    {
        this.outer = outer;
        this.loadType = loadType;
        this.controller = controller;
    }

    @Override
    public void accept(Object o)
    {
        @SuppressWarnings("unchecked") List<RoomInfo> roomInfos = (List<RoomInfo>) o;
        switch (loadType)
        {
            case 0: // refresh
                if (roomInfos == null || roomInfos.isEmpty())
                    outer.fragment.setHasMore(true);
                else
                    outer.fragment.setHasMore(false);
                // Refresh groups whatever arrived, even an empty list, and passes true so that the
                // controller replaces its items; fragment.rooms is not changed on this path.
                List<RoomPage> rs = outer.fragment.listHelper.groupInPairs(roomInfos);
                outer.fragment.updateRooms(rs);
                controller.setItems(true, rs);
                controller.refresh();
                break;
            case 1: // load more
                if (roomInfos == null || roomInfos.isEmpty())
                    controller.reset();
                else
                {
                    // Filters out rooms already in fragment.rooms and tops up the last group in
                    // place, then hands the controller only the new groups to append.
                    List<RoomInfo> rs2 = outer.fragment.listHelper.excludeExistingFromGroups(outer.fragment.rooms, roomInfos);
                    outer.fragment.listHelper.appendToLastGroup(outer.fragment.rooms, rs2);
                    controller.setItems(false, outer.fragment.listHelper.groupInPairs(rs2));
                    controller.refresh();
                    outer.fragment.setHasMore(false);
                }
                break;
        }
    }

    @Override
    public void reject(Object o)
    {
        controller.reset();
    }
}
