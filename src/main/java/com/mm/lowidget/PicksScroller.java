/*
 * Scroller for the picks header whose two startScroll overloads both forward to the base class
 * with the 1000 ms field.
 */
package com.mm.lowidget;

import android.content.Context;
import android.widget.Scroller;

public final class PicksScroller extends Scroller {
    private int duration = 1000;
    final PicksFirstView owner;

    public PicksScroller(PicksFirstView picksFirstView, Context context) {
        super(context, null);
        this.owner = picksFirstView;
    }

    // the requested duration is ignored; scrolling always takes the fixed duration
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Without this override the four-argument form would use the base class's default duration.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
