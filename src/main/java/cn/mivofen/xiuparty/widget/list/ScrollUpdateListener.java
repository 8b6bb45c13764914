/*
 * Scrolls the list view vertically to each animated value, with x fixed at 0. The animator must
 * yield Integer values, as ValueAnimator.ofInt does, or the cast fails.
 */
package cn.mivofen.xiuparty.widget.list;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final JAsyncDragListView listView;
    ScrollUpdateListener(JAsyncDragListView listView){
        this.listView = listView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        listView.scrollTo(0,value);
    }
}
