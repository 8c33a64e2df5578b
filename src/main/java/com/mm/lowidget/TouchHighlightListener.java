/*
 * Must be set on an ImageView, since the view is cast without a check. It returns true for every
 * event, so the view's own click handling never runs.
 */
package com.mm.lowidget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Dims a touched pick image; lifting the finger restores it and opens the pick that the image's
 * load task shows.
 */
final class TouchHighlightListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Half-transparent black with SRC_ATOP darkens only the image's own pixels and
                // leaves transparent areas clear.
                imageView.setColorFilter(Color.argb(128, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
                imageView.setColorFilter(null);
                // A view without an IconLoadTask tag is only restored. The pick opens on any
                // ACTION_UP, even one outside the view.
                if (v.getTag() instanceof IconLoadTask) {
                    PicksShowAllActivity.openPick(v.getContext(), ((IconLoadTask) v.getTag()).item);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                imageView.setColorFilter(null);
                break;
        }
        return true;
    }
}
