/*
 * Thread that, once started, calls execute on each given item in list order on that background
 * thread.
 */
package cn.mivofen.xiuparty.widget.list;

import java.util.List;

import cn.mivofen.xiuparty.widget.image.DragItem;

class ItemBatchNotifier extends  Thread {
    private List<DragItem> items = null;

    public ItemBatchNotifier(List<DragItem> items) {
        this.items = items;
    }

    @Override
    public void run(){
        for(DragItem item:items){
            item.execute();
        }
    }
}
