package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.adapter.SaloonTopPagerAdapter;
import cn.mivofen.xiuparty.callback.ObjectListener;

/**
 * The hall list and pinned pager report here: {TYPE_TOP, user id} for a head tap opens that
 * profile, {TYPE_NORMAL, count} from the pager rebuilds its dots (SaloonHandler 3).
 */
class SaloonItemCallback implements ObjectListener {
	final SaloonActivity activity;

	SaloonItemCallback(SaloonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object data) {
		Object[] args = (Object[]) data;
		if ((Integer) args[0] == SaloonTopPagerAdapter.TYPE_TOP) {
			MineSelfActivity.launch(activity, 2, "" + args[1]);
		} else {
			activity.handler.sendMessage(activity.handler.obtainMessage(3, args[1]));
		}
	}

	@Override
	public void reject(Object data) {
	}
}
