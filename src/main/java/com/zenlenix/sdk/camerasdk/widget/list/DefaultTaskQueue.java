/*
 * Collects image load tasks as rows bind, then runs on the calling thread those whose position
 * falls in a requested range and discards the whole pending list. Tasks outside the range are
 * dropped rather than kept for a later call. The pending list has no locking, so enqueue and
 * loadRange share it unguarded. The inner Worker thread drains its own list in order and then
 * waits on the shared lock object.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import com.zenlenix.sdk.camerasdk.widget.image.LoadTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class DefaultTaskQueue implements TaskQueue {
	private List<LoadTask> pending = new ArrayList<LoadTask>();
	
	private Object lock = new Object();
	public DefaultTaskQueue(){
		
	}

	@Override
	public void enqueue(LoadTask task) {
		pending.add(task);
	}

	@Override
	public void loadRange(int start, int count) {
		runRange(start, count);
	}

	/**
	 * The range is half-open: start 4 and count 3 load positions 4, 5 and 6.
	 */
	private void runRange(int start, int count) {
		List<LoadTask> valids = new ArrayList<LoadTask>();

		for(LoadTask t : pending) {
			if(t.getPosition() >= start  && 
					t.getPosition() < start + count) {
				t.load();
			}
		}
		if(!valids.isEmpty()) { // 执行单独线程加载
			new RangeLoader(valids).start();
		}
		pending.clear();
	}

	/**
	 * Loads and removes the head of its queue until empty, then blocks on lock until notified, and
	 * repeats.
	 */
	class Worker extends Thread {
		private List<LoadTask> queue = new ArrayList<LoadTask>();
		
		public void enqueueAll(Collection<LoadTask> valids) {
			queue.addAll(valids);
		}
		
		public void enqueue(LoadTask task) {
			queue.add(task);
		}

		@Override
		public void run(){
			while(true){
				int len = queue.size();
				System.out.println("线程启动: " + len);
				while(queue.size() > 0){
					queue.get(0).load();
					queue.remove(0);
				}
				
				synchronized (lock) {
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
