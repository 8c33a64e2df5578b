/*
 * Workspace item for an app widget, holding its provider info and the bound widget id.
 */
package com.mm.launcher;

import android.appwidget.AppWidgetProviderInfo;

/**
 * An app widget on the workspace.
 */
final class WidgetInfo extends ItemInfo {
    final AppWidgetProviderInfo provider;
    /**
     * -1 until an id is set; loadItems sets it from the appWidgetId column.
     */
    int appWidgetId = -1;

    WidgetInfo(AppWidgetProviderInfo provider) {
        this.provider = provider;
    }
}
