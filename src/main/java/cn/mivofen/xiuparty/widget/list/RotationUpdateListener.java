/*
 * Applies each animation frame's value as the rotation of the list view's arrowView, in degrees.
 * The animator must yield Float values, as ValueAnimator.ofFloat does, or the cast fails.
 */
package cn.mivofen.xiuparty.widget.list;

import android.animation.ValueAnimator;

class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final JAsyncDragListView listView;
    RotationUpdateListener(JAsyncDragListView listView){
        this.listView = listView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue();
        listView.arrowView.setRotation(value);
    }
}
