package cn.mivofen.xiuparty.activity.live;

import android.graphics.drawable.Drawable;

import cn.mivofen.xiuparty.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a head picture off the main thread and posts it as 1001 (view id to drawable); a
 * failed download posts nothing.
 */
class SeatHeadLoader extends Thread {
	final LiveActivity liveActivity;
	private final int viewId;
	private final String url;

	SeatHeadLoader(LiveActivity activity, int id, String path) {
		liveActivity = activity;
		viewId = id;
		url = path;
	}

	@Override
	public void run() {
		Drawable head = CommonUtils.loadDrawableFromUrl(url);
		if (head != null) {
			Map<Integer, Drawable> heads = new HashMap<Integer, Drawable>();
			heads.put(viewId, head);
			liveActivity.handler.obtainMessage(1001, heads).sendToTarget();
		}
	}
}
