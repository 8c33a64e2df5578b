package com.mm.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the views of one drawer page.
 */
final class AppsGridLayout extends FrameLayout {
    AppsGridLayout(Context context) {
        super(context);
    }
}
