/*
 * Opens the tapped row's pick through the activity, reading the item from the row's tag. It logs a
 * click event with the pick's title unless the activity's source is 101.
 */
package com.mm.lowidget;

import android.view.View;

import com.mm.launcher.LauncherSetting;

final class PicksAdapterClickListener implements View.OnClickListener {
    final PicksAdapter owner;

    PicksAdapterClickListener(PicksAdapter picksAdapter) {
        this.owner = picksAdapter;
    }

    @Override
    public final void onClick(View v) {
        PickItem tag = (PickItem) v.getTag();
        PicksShowAllActivity.openPick(this.owner.owner, tag);
        switch (this.owner.owner.source) {
            case 101:
                break;
            default:
                LauncherSetting.logEvent("clickInsideItem", tag.title);
                break;
        }
    }
}
