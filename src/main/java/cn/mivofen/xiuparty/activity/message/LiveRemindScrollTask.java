package cn.mivofen.xiuparty.activity.message;

/**
 * Scrolls the reminder list to its newest (last) row.
 */
class LiveRemindScrollTask implements Runnable {
	final LiveRemindActivity activity;

	LiveRemindScrollTask(LiveRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adapter.getCount() > 0) {
			activity.listView.setSelection(activity.adapter.getCount() - 1);
		}
	}
}
