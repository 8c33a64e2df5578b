/*
 * Self-reposting 15 ms tick on the widget's progress bar. It first counts the bar down from
 * countdown to zero, then counts up one percent per tick to the target fraction. Last, it toasts
 * the memory freed and stops.
 */
package com.mm.lowidget;

import android.widget.Toast;

import com.mm.mmlauncher.R;

final class ProgressTicker implements Runnable {
    final CleanupState owner;

    ProgressTicker(CleanupState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.countdown > 0) {
            owner.countdown--;
            owner.widget.progressBar.setProgress(owner.countdown);
            owner.widget.progressBar.postDelayed(this, 15L);
        } else if (owner.targetProgress != -1.0f) {
            // A target of 0.42 rounds to 42, so counting up from 0 takes 42 ticks, about 630 ms.
            if (owner.displayedProgress < Math.round(owner.targetProgress * 100.0f)) {
                owner.displayedProgress++;
                owner.widget.progressBar.setProgress(owner.displayedProgress);
                owner.widget.progressBar.postDelayed(this, 15L);
            } else {
                // difference in megabytes
                int released = (int) ((owner.availableAfter >> 20) - (owner.availableBefore >> 20));
                if (released <= 0) {
                    Toast.makeText(this.owner.widget.context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.owner.widget.context, this.owner.widget.context.getString(R.string.cleaner_widget_toast_have_release, released), Toast.LENGTH_SHORT).show();
                }
                owner.widget.progressBar.removeCallbacks(this);
            }
        }
    }
}
