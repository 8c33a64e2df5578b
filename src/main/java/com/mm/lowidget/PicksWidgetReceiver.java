/*
 * Routes the widget's broadcasts. Screen-off cancels pending rotations, and screen-on counts up
 * and posts a rotation as a focus gain does. An app-picks update reloads and sorts the shared
 * static list, resets the counter to -1 and posts the reload runnable.
 */
package com.mm.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PicksWidgetReceiver extends BroadcastReceiver {
    final PicksWidget owner;

    PicksWidgetReceiver(PicksWidget picksWidget) {
        this.owner = picksWidget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && this.owner.handler != null && this.owner.rotateRunnable != null) {
            this.owner.handler.removeCallbacks(this.owner.rotateRunnable);
        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && this.owner.handler != null && this.owner.rotateRunnable != null) {
            this.owner.focusCount++;
            this.owner.handler.post(this.owner.rotateRunnable);
        }
        if (intent.getAction().equals("com.mm.launcher.ACTION_UPDATE_APP_PICKS") && this.owner.handler != null && this.owner.reloadRunnable != null) {
            PicksWidget.picks = PicksShowAllActivity.loadPicks(this.owner.context);
            PicksShowAllActivity.sortPicks(PicksWidget.picks);
            // Resetting to -1 lets the next rotatePicks call show the new list at once instead of
            // waiting for 21 more focus gains.
            this.owner.focusCount = -1;
            this.owner.handler.post(this.owner.reloadRunnable);
        }
    }
}
