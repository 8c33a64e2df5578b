/*
 * Home-screen widget that shows memory use as a percentage bar. A tap creates a new CleanupState
 * and posts a ProgressTicker on the bar, then releases memory on a worker thread. That thread
 * posts its measurements back to the UI thread, where they are stored in the state and the ticker
 * is posted again. The available field is the only value carried from one run to the next.
 */
package com.mm.lowidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.cleanupwidget.MemoryUtils;
import com.mm.launcher.WidgetView;
import com.mm.mmlauncher.R;

/**
 * 清理小部件: a bar of the memory in use; a tap releases memory and the bar counts down and up to
 * the new usage.
 */
public final class CleanupWidget extends WidgetView implements View.OnClickListener {
    ProgressBar progressBar;
    Context context;
    private CleanupState state;
    /**
     * The available memory that the bar shows.
     */
    private long available;

    public CleanupWidget(Context context) {
        super(context);
        this.context = context;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        available = MemoryUtils.getAvailableMemory(context);
        long total = MemoryUtils.getTotalMemory();
        // Usage percent is used over total, rounded: 4000 total with 1000 available gives
        // round(75.0) = 75.
        progressBar.setProgress(Math.round(100f * (total - available) / total));
        addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView title = new TextView(context);
        title.setText(R.string.cleanup_widget_title);
        title.setTextColor(0xFFFFFFFF);
        addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setOnClickListener(this);
    }

    /**
     * Taps are ignored while a run goes on. After the release the ticker restarts to count up to
     * the new usage; what was released is measured against what the bar showed.
     */
    @Override
    public void onClick(View v) {
        // A tap is dropped while the previous state still runs; a finished or absent state lets a
        // new run start.
        if (state != null && state.isRunning()) return;
        // The state copies the bar's current progress as its countdown, so it must be built before
        // anything changes the bar.
        final CleanupState run = state = new CleanupState(this);
        final ProgressTicker ticker = new ProgressTicker(run);
        // The ticker starts at once, while the release is still going on.
        progressBar.post(ticker);
        // Release and measurement run off the UI thread; only the posted block touches the fields
        // and the views.
        new Thread(() -> {
            MemoryUtils.releaseMemory(context);
            long after = MemoryUtils.getAvailableMemory(context);
            long total = MemoryUtils.getTotalMemory();
            progressBar.post(() -> {
                // availableBefore takes what the bar last showed; the field then moves to the new
                // figure for the next run.
                run.availableBefore = available;
                run.availableAfter = after;
                available = after;
                // This is a fraction, not a percent: 4000 total and 2000 available gives 0.5,
                // which CleanupState rounds to 50.
                run.targetProgress = (float) (total - after) / total;
                // Removing it first keeps only one queued copy of the ticker when it is posted
                // again.
                progressBar.removeCallbacks(ticker);
                progressBar.post(ticker);
            });
        }).start();
    }
}
