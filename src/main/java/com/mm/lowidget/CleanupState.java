/*
 * State of one cleanup run: a countdown from the bar's value at the tap, then a climb to the new
 * usage once it is known.
 */
package com.mm.lowidget;

/**
 * One run of the cleanup widget, read by its ProgressTicker.
 */
final class CleanupState {
    final CleanupWidget widget;
    int countdown;
    int displayedProgress;
    /**
     * The usage fraction after the release; -1 until it is known.
     */
    float targetProgress = -1f;
    long availableAfter;
    long availableBefore;

    CleanupState(CleanupWidget widget) {
        this.widget = widget;
        this.countdown = widget.progressBar.getProgress();
    }

    boolean isRunning() {
        // The run continues while the countdown is above 0, while the target is unknown, or until
        // the shown value reaches the rounded target; a target of 0.43 keeps it running until
        // displayedProgress is 43.
        return countdown > 0 || targetProgress == -1f
                || displayedProgress < Math.round(targetProgress * 100f);
    }
}
