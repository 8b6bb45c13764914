/*
 * Applies a later page of gift results, requested by GiftListDragListener, to the list controller
 * according to the drag state given as mode.
 */
package cn.mivofen.xiuparty.home;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserProfile;
import cn.mivofen.xiuparty.widget.list.ListDataController;

import java.util.List;

class GiftListDataCallback implements ObjectListener {
    final GiftListDragListener listener;
    private final int mode;
    private final ListDataController view;

    GiftListDataCallback(GiftListDragListener listener, int mode, ListDataController view) {
        this.listener = listener;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        List<UserProfile> list = (List<UserProfile>)o;
        // Mode 0 always passes true to setItems and refreshes, whether or not the list is null or
        // empty.
        switch (mode) {
            case 0:
                if (list == null || list.isEmpty()) {

                } else {

                }
                view.setItems(true,list);
                view.refresh();
                break;
            case 1:
                // Mode 1 resets the controller on an empty page and otherwise passes false to
                // setItems and refreshes; other modes ignore the result.
                if (list == null || list.isEmpty()) {
                    view.reset();
                } else {
                    view.setItems(false,list);
                    view.refresh();
                }
                break;
        }
    }

    @Override
    public void reject(Object o) {
        view.reset();
    }
}
