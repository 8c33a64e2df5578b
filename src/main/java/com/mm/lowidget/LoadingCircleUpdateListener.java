/*
 * Drives the loading circle's angle from the circle's own animator and cancels that animator as
 * soon as the animated value equals the circle's end angle.
 */
package com.mm.lowidget;

import android.animation.ValueAnimator;

final class LoadingCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingCircle circle;

    LoadingCircleUpdateListener(LoadingCircle circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        this.circle.setAngle(value);
        if (value == this.circle.endAngle) {
            this.circle.animator.cancel();
        }
    }
}
