/*
 * Background thread that sleeps and then broadcasts the top-item update action, which the
 * activity's receiver turns into a header page step; the running flag is read only before each
 * sleep.
 */
package com.mm.lowidget;

import android.content.Intent;

final class PicksTopItemTicker extends Thread {
    final PicksShowAllActivity owner;

    PicksTopItemTicker(PicksShowAllActivity picksShowAllActivity) {
        this.owner = picksShowAllActivity;
    }

    // advances the top picks every 3 seconds while the activity is running
    @Override
    public final void run() {
        while (this.owner.running) {
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            this.owner.sendBroadcast(new Intent("com.mm.launcher.ACTION_UPDATE_PICKS_TOP_ITEM"));
        }
    }
}
