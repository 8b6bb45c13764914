/*
 * Minimal queue of DragItems offering add, count, and removal by position range.
 */
package cn.mivofen.xiuparty.widget.list;

import cn.mivofen.xiuparty.widget.image.DragItem;

interface ItemQueue {
    public int count();
    public void removeRange(int pos,int cnt);
    public void add(DragItem drawHolder);
}
