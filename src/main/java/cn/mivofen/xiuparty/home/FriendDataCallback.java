/*
 * Receives one page of RoomInfo results requested by FriendDragListener and applies it to the list
 * controller, choosing what to do by the mode given at construction. It reaches the owning
 * FriendListFragment's noDataView through listener.handler.fragment, so that chain of references
 * must stay set while a request is running.
 */
package cn.mivofen.xiuparty.home;

import android.widget.LinearLayout;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.widget.list.ListDataController;

import java.util.List;

class FriendDataCallback implements ObjectListener {
    final FriendDragListener listener;
    /**
     * The drag state that started the request, 0 or 1; any other value makes accept do nothing.
     */
    private final int mode;
    private final ListDataController view;

    FriendDataCallback(FriendDragListener listener, int mode, ListDataController view) {
        this.listener = listener;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        List<RoomInfo> list = (List<RoomInfo>)o;
        switch (mode) {
            case 0:
                // Mode 0 shows the no-data view only when the page is null or empty, then passes
                // true to setItems and refreshes.
                if (list == null || list.isEmpty()) {
                    listener.handler.fragment.noDataView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    listener.handler.fragment.noDataView.setVisibility(LinearLayout.GONE);
                }
                view.setItems(true,list);
                view.refresh();
                break;
            case 1:
                // Mode 1 resets the controller on an empty page; otherwise it passes false to
                // setItems, refreshes and hides the no-data view.
                if (list == null || list.isEmpty()) {
                    view.reset();
                } else {
                    view.setItems(false,list);
                    view.refresh();
                    listener.handler.fragment.noDataView.setVisibility(LinearLayout.GONE);
                }
                break;
        }
    }

    @Override
    public void reject(Object o) {
        // A failed request only resets the controller and leaves the no-data view as it is.
        view.reset();
    }
}
