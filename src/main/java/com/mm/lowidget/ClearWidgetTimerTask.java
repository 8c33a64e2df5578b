/*
 * Runs on the timer's background thread and only posts an empty message, so the view change
 * happens in the owner's handler.
 */
package com.mm.lowidget;

import java.util.TimerTask;

final class ClearWidgetTimerTask extends TimerTask{
    final ClearWidgetView owner;

    ClearWidgetTimerTask(final ClearWidgetView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.handler.sendEmptyMessage(0);
    }
}
