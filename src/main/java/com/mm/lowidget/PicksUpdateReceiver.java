/*
 * Handles the activity's two broadcasts. An app-picks update reloads the items and refreshes the
 * list once the adapter exists. A top-item tick moves the header to its next page.
 */
package com.mm.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class PicksUpdateReceiver extends BroadcastReceiver {
    final PicksShowAllActivity owner;

    PicksUpdateReceiver(PicksShowAllActivity picksShowAllActivity) {
        this.owner = picksShowAllActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), "com.mm.launcher.ACTION_UPDATE_APP_PICKS")) {
                if (this.owner.adapter != null) {
                    this.owner.refreshItems();
                    this.owner.adapter.notifyDataSetChanged();
                }
            } else if (TextUtils.equals(intent.getAction(), "com.mm.launcher.ACTION_UPDATE_PICKS_TOP_ITEM") && this.owner.firstView != null) {
                // The next page wraps by the top-item count: on page 2 of 3, topIndex becomes 3
                // and page 0 is shown, and the kept topIndex lets a rebuilt header open there.
                this.owner.topIndex = this.owner.firstView.getCurrentItem() + 1;
                this.owner.firstView.setCurrentItem(this.owner.topIndex % this.owner.topItems.size());
            }
        }
    }
}
