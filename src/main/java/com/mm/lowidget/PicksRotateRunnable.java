/*
 * Rotates the widget's picks and, only if that rotation actually ran, posts itself again 20
 * seconds later.
 */
package com.mm.lowidget;

final class PicksRotateRunnable implements Runnable {
    final PicksWidget owner;

    PicksRotateRunnable(PicksWidget picksWidget) {
        this.owner = picksWidget;
    }

    @Override
    public final void run() {
        if (this.owner.rotatePicks()) {
            this.owner.handler.postDelayed(this.owner.rotateRunnable, 20000);
        }
    }
}
