package cn.mivofen.xiuparty.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;

/**
 * Stands for the video publisher or player of the live room: it renders no video and only tells
 * its state and, for a player, the stream it plays.
 */
public class LiveStreamView extends TextView {
	volatile String stream = "";

	public LiveStreamView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void show() {
		setText(getContext().getString(R.string.live_stream_ready, stream));
		setVisibility(View.VISIBLE);
	}

	void start() {
		setText(getContext().getString(R.string.live_stream_running, stream));
	}

	void hide() {
		setVisibility(View.GONE);
	}
}
