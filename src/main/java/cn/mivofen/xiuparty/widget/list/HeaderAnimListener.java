package cn.mivofen.xiuparty.widget.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the header's snap-back: however the animation stops, the list rests at scroll 0 with the
 * header hidden.
 */
class HeaderAnimListener extends AnimatorListenerAdapter {

	final JAsyncDragListView listView;

	HeaderAnimListener(JAsyncDragListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		listView.scrollTo(0, 0);
	}
}
