/*
 * Loads the current user's avatar into the good-detail screen's userHead view. It uses the shared
 * ImageLoader and the application context.
 */
package cn.mivofen.xiuparty.activity.mine;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.widget.image.ImageLoader;

/**
 * 头像加载线程
 *
 */
class GoodDetailRunnable implements Runnable {
	
	final MineGoodDetailActivity activity;

	GoodDetailRunnable(MineGoodDetailActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void run() {
		ImageLoader aImageLoader = ImageLoader.getInstance();
	    aImageLoader.displayImage(this.activity.getApplicationContext(), AppState.currentUser.getAvatarUrl(), activity.userHead);
	}
	
}
