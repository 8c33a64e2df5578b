/*
 * Runnable that calls the owner's rotatePicks once, for use after the picks are reloaded.
 */
package com.mm.lowidget;

final class ReloadRunnable implements Runnable {
    final PicksWidget owner;

    ReloadRunnable(PicksWidget picksWidget) {
        this.owner = picksWidget;
    }

    @Override
    public final void run() {
        // The receiver set the counter to -1, so the reloaded picks show at once.
        this.owner.rotatePicks();
    }
}
