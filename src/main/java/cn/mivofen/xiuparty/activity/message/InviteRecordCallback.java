package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.MenuItem;
import cn.mivofen.xiuparty.task.UrlRequestTask;

/**
 * Row clicks of InviteRecordAdapter ({record title, 0 head | 7 ok | 8 no, inviter id}) and the
 * answer to the bestie request they start: 1 accepts and 2 rejects (Urls.BESTIE_ACTION_URL); result
 * 0 stores the record as accepted (1) or rejected (-1).
 */
class InviteRecordCallback implements ObjectListener {
	final InviteRecordActivity activity;
	private String title = null;
	private String uid = null;

	InviteRecordCallback(InviteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object data) {
		if (data instanceof Object[]) {
			Object[] args = (Object[]) data;
			int code = (Integer) args[1];
			if (code == 0) {
				activity.openProfile("" + args[2]);
			} else {
				title = "" + args[0];
				uid = "" + args[2];
				activity.pendingType = code;
				activity.helper = new UrlRequestTask(activity, uid, code == 7 ? 1 : 2, 0, this);
				activity.helper.execute("");
			}
		} else if ((Integer) data == 0) {
			int accept = activity.pendingType == 7 ? 1 : -1;
			activity.messageStore.updateInviteAccept(title, accept);
			for (MenuItem item : activity.inviteList) {
				if (item.getTitle().equals(title)) {
					item.setPosition(accept);
				}
			}
			if (accept == 1) {
				activity.settings.acceptFriendInvite(uid);
			}
			activity.pendingType = -1;
			activity.adapter.notifyDataSetChanged();
		} else {
			reject(data);
		}
	}

	@Override
	public void reject(Object data) {
		activity.pendingType = -1;
		activity.sendHandlerMessage(activity.getString(R.string.invite_record_failed));
	}
}
