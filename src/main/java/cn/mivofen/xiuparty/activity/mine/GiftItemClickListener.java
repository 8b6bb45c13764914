/*
 * Sends a gift chosen from the gift panel on a user's page. When the current user's coins cover
 * the gift's cost, it saves a private chat record, tracks the gift and sends a gift packet to the
 * target user. Otherwise it opens a top-up dialog. The panel is hidden in both cases.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.util.CommonUtils;

class GiftItemClickListener implements AdapterView.OnItemClickListener {
	
	final MineSelfActivity activity;
	
	GiftItemClickListener(MineSelfActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
		// The chosen gift is stored on the activity as selectedGift.
		activity.selectedGift = (ContentDetail) activity.giftList.get(position);
		// getFileSize is compared with the coin balance as the gift's cost. For example, a balance
		// of 100 sends a gift costing 100 but offers a top-up for one costing 120.
		if (AppState.currentUser.getCoinBalance() >= activity.selectedGift.getFileSize()) {
			// The Channel describes the chat record: a fresh UUID as its title, the current user
			// as owner, the page's user as host, and the current time in seconds as its password.
			Channel channel = new Channel();
			channel.setTitle(CommonUtils.generateUuid());
			channel.setOwner(AppState.currentUser);
			channel.setHost(activity.userInfo);
			channel.setPassword(CommonUtils.getCurrentTimeSeconds() + "");
			channel.setOnlineCount(0);
			channel.setVisible(false);
			channel.setRecording(false);
			channel.setActive(1);
			ChatRecordDao chatRecordDao = new ChatRecordDao(activity.getApplicationContext());
			chatRecordDao.insertPrivateChatRecordWithExtra(channel, activity.selectedGift.getName());
			Analytics.trackGift(activity.getApplicationContext(), "" ,(int) activity.selectedGift.getFileSize());
			// The gift name is read again from the same list position, so it matches selectedGift.
			activity.sendPacket(ChatProtocol.buildGiftRoom(((ContentDetail) activity.giftList.get(position)).getName(), activity.targetUserId));
		} else {
			(new DialogHelper()).showTopUp(activity, new GiftPromptCallback(this));
		}
		// Runs after both branches, so the panel closes even when the top-up dialog opens.
		activity.hideGiftPanel();
	}
	
}
