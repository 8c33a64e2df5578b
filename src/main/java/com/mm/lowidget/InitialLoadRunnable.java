/*
 * Fills PicksWidget's static picks list with the saved or bundled picks, sorted by title without
 * regard to case.
 */
package com.mm.lowidget;

final class InitialLoadRunnable implements Runnable {
    final PicksWidget owner;

    InitialLoadRunnable(PicksWidget picksWidget) {
        this.owner = picksWidget;
    }

    @Override
    public final void run() {
        PicksWidget.picks = PicksShowAllActivity.loadPicks(this.owner.context);
        PicksShowAllActivity.sortPicks(PicksWidget.picks);
    }
}
