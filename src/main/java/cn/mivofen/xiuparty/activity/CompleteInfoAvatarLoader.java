/*
 * Downloads the avatar on its own thread and posts the drawable to the activity's handler as
 * message 1000, which sets it on the avatar view on the handler's thread.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;

import cn.mivofen.xiuparty.util.CommonUtils;

class CompleteInfoAvatarLoader extends Thread {
	final CompleteInfoActivity activity;
	private final String url;

	CompleteInfoAvatarLoader(CompleteInfoActivity ca, String url) {
		this.activity = ca;
		this.url = url;
	}

	@Override
	public void run() {
		
		Drawable cover = CommonUtils.loadDrawableFromUrl(this.url);
		// A failed download sends nothing, so the view keeps its current image.
		if (cover != null) {
			
			Message message = new Message();
			message.what = 1000;
			message.obj = cover;
			this.activity.handler.sendMessage(message);
		}
	}
}
