package cn.mivofen.xiuparty.model;

/**
 * A row of the live-room user list: a header when owner is null (limit picks the list type,
 * retryCount the user count), else a user row numbered mode + 1; running marks the loading row.
 */
public class TaskState {
	private UserInfo owner;
	private int limit;
	private int retryCount;
	private int mode;
	private boolean running;

	public UserInfo getOwner() {
		return owner;
	}

	public int getLimit() {
		return limit;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getMode() {
		return mode;
	}

	public boolean isRunning() {
		return running;
	}
}
