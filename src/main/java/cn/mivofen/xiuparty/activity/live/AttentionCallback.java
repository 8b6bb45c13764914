package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;

/**
 * Result of the head menu's follow box: on success the current user's follow list takes or drops
 * the user; a failure changes nothing.
 */
class AttentionCallback implements ObjectListener {
	private final String userId;
	private final boolean follow;

	AttentionCallback(String id, boolean follow) {
		userId = id;
		this.follow = follow;
	}

	@Override
	public void accept(Object result) {
		AppState.currentUser.getPhotos().remove(userId);
		if (follow) {
			AppState.currentUser.getPhotos().add(userId);
		}
	}

	@Override
	public void reject(Object result) {
	}
}
