package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Binding;

/**
 * Row clicks of LiveMessageAdapter: {0, user id} opens the host's profile, {1, Binding} enters the
 * host's room.
 */
class LiveRemindCallback implements ObjectListener {
	final LiveRemindActivity activity;

	LiveRemindCallback(LiveRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object data) {
		Object[] args = (Object[]) data;
		switch ((Integer) args[0]) {
		case 0:
			MineSelfActivity.launch(activity, 2, "" + args[1]);
			break;
		case 1:
			activity.openLiveRoom(((Binding) args[1]).getSource());
			break;
		}
	}

	@Override
	public void reject(Object data) {
	}
}
