package com.mm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 抽屉页: a page of the drawer; its views stand in its grid layout.
 */
public abstract class BaseAppsPageView extends FrameLayout {
    /**
     * The group that the page shows; "APPS" shows every app.
     */
    String groupName = "APPS";
    private final AppsGridLayout gridLayout;

    BaseAppsPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridLayout = new AppsGridLayout(context);
        addView(gridLayout);
    }

    AppsGridLayout getGridLayout() {
        return gridLayout;
    }

    public abstract void clearContent();

    public abstract int getPageType();

    public abstract void clearKeyListeners();

    public abstract void refreshAdapter();

    public abstract void scrollToPosition(int position);
}
