package cn.mivofen.xiuparty.activity.message;

/**
 * Scrolls the invite list to its newest (last) row.
 */
class InviteRecordScrollTask implements Runnable {
	final InviteRecordActivity activity;

	InviteRecordScrollTask(InviteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adapter.getCount() > 0) {
			activity.recordList.setSelection(activity.adapter.getCount() - 1);
		}
	}
}
