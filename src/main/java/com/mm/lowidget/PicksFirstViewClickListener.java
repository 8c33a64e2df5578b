/*
 * Opens the pick stored in the tapped view's tag for the header's activity. It logs a click event
 * with the pick title unless the header's source is 101.
 */
package com.mm.lowidget;

import android.view.View;

import com.mm.launcher.LauncherSetting;

final class PicksFirstViewClickListener implements View.OnClickListener {
    final PicksFirstView owner;

    PicksFirstViewClickListener(PicksFirstView picksFirstView) {
        this.owner = picksFirstView;
    }

    @Override
    public final void onClick(View v) {
        PickItem tag = (PickItem) v.getTag();
        PicksShowAllActivity.openPick(this.owner.activity, tag);
        switch (this.owner.source) {
            case 101:
                break;
            default:
                LauncherSetting.logEvent("clickInsideItem", tag.title);
                break;
        }
    }
}
