/*
 * View that draws a clockwise arc from twelve o'clock, as many degrees as its angle. setAngle
 * stores the angle and repaints. animateToEnd runs a one-second ValueAnimator from the current
 * angle to the end angle, with LoadingCircleUpdateListener on each frame. Set the end angle and
 * the animator listener first, because animateToEnd reads them when it is called.
 */
package com.mm.lowidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an arc of its angle, in degrees from the top, and animates it to its end angle.
 */
public final class LoadingCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    float endAngle;
    ValueAnimator animator;
    private Animator.AnimatorListener animatorListener;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setColor(0xFF66BB6A);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        // Without invalidate a new angle would only show at the next unrelated redraw.
        invalidate();
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    public void animateToEnd() {
        // The animation starts from the current angle, not from 0, so a second call continues from
        // where the arc is now.
        animator = ValueAnimator.ofFloat(angle, endAngle);
        animator.addUpdateListener(new LoadingCircleUpdateListener(this));
        animator.addListener(animatorListener);
        animator.setDuration(1000L);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half of the stroke lies outside the oval, so insetting by the full width keeps it inside
        // the view's bounds.
        float inset = paint.getStrokeWidth();
        // -90 degrees is the top, and a positive sweep goes clockwise, so 90 ends at three
        // o'clock; useCenter false draws an open arc, not a wedge.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90f, angle, false, paint);
    }
}
