/*
 * Abstracts collecting load tasks and later running those that fall within a position range.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import com.zenlenix.sdk.camerasdk.widget.image.LoadTask;

interface TaskQueue {

	public abstract void loadRange(int positionStart, int count);

	public abstract void enqueue(LoadTask task);
}
