/*
 * A background thread that downloads the room cover from a URL and hands the drawable to the
 * activity's messageHandler as code 1001 (MSG_COVER_LOADED). The network work stays off the
 * caller's thread.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;

import cn.mivofen.xiuparty.util.CommonUtils;

class RoomCoverLoader extends Thread {
    final UpdateUserInfoActivity activity;
    RoomCoverLoader(UpdateUserInfoActivity activity, String path) {
        this.activity = activity;
        url = path;
    }

    private final String url;
    @Override
	public void run() {
		Drawable bitmap = CommonUtils.loadDrawableFromUrl(url);
        // Nothing is posted when the download returns null.
        if (bitmap != null) {
            Message message = new Message();
            message.what = 1001;
            message.obj = bitmap;
            activity.messageHandler.sendMessage(message);
        }
    }

}
