package com.zenlenix.sdk.camerasdk.widget.list;

import android.os.Handler;
import android.os.Looper;

import com.zenlenix.sdk.camerasdk.widget.image.LoadTask;

import java.util.List;

/**
 * From its own thread, hands each task of a visible range in list order to the main thread, where
 * a task reads its view and joins the ImageLoader's waits. It keeps the caller's list without
 * copying it.
 */
class RangeLoader extends Thread {

	private final List<LoadTask> tasks;

	RangeLoader(List<LoadTask> tasks) {
		this.tasks = tasks;
	}

	@Override
	public void run() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		for (final LoadTask task : tasks) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					task.load();
				}
			});
		}
	}
}
