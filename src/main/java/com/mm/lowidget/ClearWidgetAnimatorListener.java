/*
 * Reacts to the end of the loading circle's animation with a toast showing how much memory was
 * freed, or a nothing-to-release message. It then clears the busy flag so the next tap can start
 * another clean-up.
 */
package com.mm.lowidget;

import android.animation.Animator;
import android.widget.Toast;

import com.mm.mmlauncher.R;

final class ClearWidgetAnimatorListener implements Animator.AnimatorListener{
    final ClearWidgetView owner;

    ClearWidgetAnimatorListener(final ClearWidgetView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {

    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        if (owner.releasedAngle > 0.0f) {
            // Degrees to bytes to megabytes: 90 degrees of a 4 GiB total is 1073741824 bytes, and
            // shifting right by 20 gives 1024.
            Toast.makeText(owner.getContext(), owner.getContext().getString(R.string.cleaner_widget_toast_have_release, (int)(owner.releasedAngle / 360.0f * owner.totalMemory) >> 20), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.getContext(), R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
        }
        owner.animating = false;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
}
