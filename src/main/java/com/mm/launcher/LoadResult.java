/*
 * Holds the apps, the desktop items, the folders by id, and the widget providers by package, all
 * gathered in one load so they can be applied together.
 */
package com.mm.launcher;

import android.appwidget.AppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What collectLoadResult gathers off the UI thread for applyLoadResult.
 */
final class LoadResult {
    final ArrayList<AppInfoItem> apps = new ArrayList<>();
    final ArrayList<ItemInfo> items = new ArrayList<>();
    final Map<Long, FolderInfo> folders = new HashMap<>();
    final Map<String, List<AppWidgetProviderInfo>> widgetProviders = new HashMap<>();
}
