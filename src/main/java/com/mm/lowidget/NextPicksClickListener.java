/*
 * Click handler that resets the owner's focusCount and then calls rotatePicks, in that order.
 */
package com.mm.lowidget;

import android.view.View;

final class NextPicksClickListener implements View.OnClickListener {
    final PicksWidget owner;

    NextPicksClickListener(PicksWidget picksWidget) {
        this.owner = picksWidget;
    }

    @Override
    public final void onClick(View v) {
        // -1 lets rotatePicks show four more at once.
        this.owner.focusCount = -1;
        this.owner.rotatePicks();
    }
}
