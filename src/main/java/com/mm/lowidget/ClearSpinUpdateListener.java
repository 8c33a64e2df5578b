/*
 * Finishes a clean-up from the spin animator's update callback. Once the animated value reaches
 * 0.5 it reverses the visibility and fan toggles made on click, stops the spinner and releases
 * memory. It then sends the loading circle to the newly measured usage angle.
 */
package com.mm.lowidget;

import android.animation.ValueAnimator;
import android.view.View;

import com.mm.cleanupwidget.MemoryUtils;

final class ClearSpinUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final ClearWidgetView owner;

    ClearSpinUpdateListener(final ClearWidgetView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        if ((float) valueAnimator.getAnimatedValue() >= 0.5) {
            owner.loadingCircle.setVisibility(owner.loadingCircle.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            owner.fanOne.animate().scaleX(owner.fanOne.getScaleX() > 0.5f ? 0.0f : 1.0f).scaleY(owner.fanOne.getScaleY() > 0.5f ? 0.0f : 1.0f).setDuration(350L).start();
            owner.fanTwo.animate().scaleX(owner.fanOne.getScaleX() > 0.5f ? 0.0f : 1.0f).scaleY((owner.fanOne.getScaleY() > 0.5f) ? 0.0f : 1.0f).setDuration(350L).start();
            owner.spinAnimator.cancel();
            MemoryUtils.releaseMemory(owner.getContext());
            System.gc();
            final float angle = owner.computeProgressAngle();
            // Old angle minus new angle: 270 degrees before and 200 after gives 70, which the end
            // listener converts to megabytes for its toast.
            owner.releasedAngle = owner.loadingCircle.getAngle() - angle;
            owner.loadingCircle.setEndAngle(angle);
            owner.loadingCircle.animateToEnd();
        }
    }
}
