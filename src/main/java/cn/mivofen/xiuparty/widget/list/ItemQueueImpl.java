/*
 * Keeps DragItems in an unsynchronized list in insertion order. removeRange executes, on the
 * caller's thread, the items whose position falls in the range, and then drops every queued item.
 * The inner ItemWorker drains its own list front to back and then blocks on the outer instance's
 * lock until notified.
 */
package cn.mivofen.xiuparty.widget.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.mivofen.xiuparty.widget.image.DragItem;

class ItemQueueImpl implements ItemQueue{

    private   List<DragItem> items = new ArrayList<DragItem>();
    private Object lock =new Object();


   public  ItemQueueImpl() {

   }
    @Override
    public void add(DragItem drawHolder) {
        items.add(drawHolder);
    }

    @Override
    public void removeRange(int position,int count){
        removeAndNotify(position,count);
    }

	// runs the queued items within [position, position + count), then clears the queue
	private void removeAndNotify(int position,int count)
	{
        List<DragItem> removed = new ArrayList<>();

        for(DragItem item:items){
            // Example: items at positions 3, 7 and 12 with removeRange(5, 5) execute only 7, since
            // 5 <= 7 < 10, yet all three are cleared afterwards.
            if(item.getPosition()>=position&&item.getPosition()<position+count){
               item.execute();
            }
        }
        if(!removed.isEmpty()){
            new ItemBatchNotifier(removed).start();
        }
		items.clear();
	}

    @Override
    public int count() {
        return items.size();
    }

    class ItemWorker extends Thread {
        private List<DragItem> pendingItems = new ArrayList<>();

        public void addAll(Collection<DragItem> items) {
            pendingItems.addAll(items);
        }

        public void add(DragItem item) {
            pendingItems.add(item);
        }

        @Override
        public void run() {
            while (true) {
                int size = pendingItems.size();
                System.out.println("线程启动: " + size);
                while (pendingItems.size() > 0) {
                    // Each item runs before it is removed, so index 0 holds the next item to run.
                    pendingItems.get(0).execute();
                    pendingItems.remove(0);
                }
                synchronized(lock){
                    try {
                        lock.wait();
                        System.out.println("wait.over");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
