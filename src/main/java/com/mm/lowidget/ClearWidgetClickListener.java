/*
 * Starts a clean-up when the widget is tapped, guarded by the owner's busy flag so taps during a
 * running clean-up are ignored.
 */
package com.mm.lowidget;

import android.view.View;

final class ClearWidgetClickListener implements View.OnClickListener{
    final ClearWidgetView owner;

    ClearWidgetClickListener(final ClearWidgetView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        if (!owner.animating) {
            owner.animating = true;
            // The spin listener undoes these toggles at the halfway point, and the fan turns six
            // full turns (2160 degrees) over the same 4000 ms as the spin animator.
            owner.loadingCircle.setVisibility(owner.loadingCircle.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            owner.fanOne.animate().scaleX(owner.fanOne.getScaleX() > 0.5f ? 0.0f : 1.0f).scaleY(owner.fanOne.getScaleY() > 0.5f ? 0.0f : 1.0f).setDuration(350L).start();
            owner.fanTwo.animate().scaleX(owner.fanOne.getScaleX() > 0.5f ? 0.0f : 1.0f).scaleY((owner.fanOne.getScaleY() > 0.5f) ? 0.0f : 1.0f).setDuration(350L).start();
            owner.fanTwo.animate().rotationBy(-2160.0f).setDuration(4000L).start();
            owner.spinAnimator.start();
        }
    }
}
