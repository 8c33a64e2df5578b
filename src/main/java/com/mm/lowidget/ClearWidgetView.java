/*
 * Memory clean-up widget that shows used memory as an angle on a loading circle, kept current by a
 * timer posting to a handler. A tap runs a spin that releases memory and animates the circle to
 * the new angle. The view holds the state its listener classes share: the busy flag, the fan and
 * circle views, the spin animator, the total memory and the released angle.
 */
package com.mm.lowidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mm.cleanupwidget.MemoryUtils;
import com.mm.launcher.WidgetView;
import com.mm.mmlauncher.R;

import java.util.Timer;

public final class ClearWidgetView
extends WidgetView {
    boolean animating = false;
    View fanOne;
    View fanTwo;
    Handler handler;
    LoadingCircle loadingCircle;
    /**
     * Degrees freed by the last clean-up; the spin listener sets it and the circle's end listener
     * reads it.
     */
    float releasedAngle;
    private Timer timer;
    ValueAnimator spinAnimator;
    private View titleView;
    long totalMemory;

    public ClearWidgetView(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.clear_loading_circle, null);
        this.addView(view);
        this.fanOne = view.findViewById(R.id.clear_fan1);
        this.fanTwo = view.findViewById(R.id.clear_fan2);
        this.loadingCircle = view.findViewById(R.id.clear_view);
        this.titleView = view.findViewById(R.id.clear_title);
        this.spinAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.spinAnimator.addUpdateListener(new ClearSpinUpdateListener(this));
        this.spinAnimator.setInterpolator(new LinearInterpolator());
        this.spinAnimator.setDuration(4000L);
        view.setOnClickListener(new ClearWidgetClickListener(this));
        this.loadingCircle.setAnimatorListener(new ClearWidgetAnimatorListener(this));
        this.handler = new ClearWidgetHandler(this);
        this.timer = new Timer();
        // refresh the memory usage every 20 seconds
        this.timer.schedule(new ClearWidgetTimerTask(this), 0L, 20000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the periodic refresh so the background timer does not keep posting after the view
        // leaves the window.
        this.timer.cancel();
        super.onDetachedFromWindow();
    }

    public final float computeProgressAngle() {
        this.totalMemory = MemoryUtils.getTotalMemory();
        long availableMemory = MemoryUtils.getAvailableMemory(this.getContext());
        // Used fraction times 360: with 4096 MB total and 1024 MB free, 3072/4096 gives 270
        // degrees; totalMemory is stored as a side effect for the toast.
        return (float)(this.totalMemory - availableMemory) / this.totalMemory * 360.0f;
    }
}
