package com.zenlenix.sdk.camerasdk.widget.list;

import com.zenlenix.sdk.camerasdk.widget.image.LoadTask;

import java.util.List;

/**
 * Loads each task of a visible range in list order on its own thread. It keeps the caller's list
 * without copying it.
 */
class RangeLoader extends Thread {

	private final List<LoadTask> tasks;

	RangeLoader(List<LoadTask> tasks) {
		this.tasks = tasks;
	}

	@Override
	public void run() {
		for (LoadTask task : tasks) {
			task.load();
		}
	}
}
