package com.zenlenix.sdk.camerasdk.widget.image;

/**
 * A queued image job that the task queue runs once its list position is in view.
 */
public interface LoadTask {

	int getPosition();

	void load();
}
