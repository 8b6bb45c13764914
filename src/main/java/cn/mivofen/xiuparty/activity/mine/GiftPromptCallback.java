/*
 * Reacts to the top-up dialog opened from the gift panel. Only the No button acts: it opens gift
 * recharge, tagged as coming from the personal page gift prompt.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.callback.DialogListener;

class GiftPromptCallback implements DialogListener {
	
	final GiftItemClickListener parent;

	GiftPromptCallback(GiftItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onOk(Object paramObject) {
	}

	@Override
	public void onNo(Object paramObject) {
		parent.activity.openGiftRecharge("个人页面礼物提示");
	}

	@Override
	public void onCancel(Object paramObject) {
	}
	
}
