/*
 * Runs on the looper of the thread that created it and sets the loading circle to the current
 * memory-usage angle whenever any message arrives.
 */
package com.mm.lowidget;

import android.os.Handler;
import android.os.Message;

final class ClearWidgetHandler extends Handler{
    final ClearWidgetView owner;

    ClearWidgetHandler(final ClearWidgetView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {
        owner.loadingCircle.setAngle(owner.computeProgressAngle());
    }
}
