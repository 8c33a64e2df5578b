/*
 * Data holder filled from one picks JSON entry by PicksShowAllActivity.loadPicks; top decides
 * which of its lists the item joins.
 */
package com.mm.lowidget;

/**
 * An app that the picks recommend.
 */
final class PickItem {
    String title;
    String summary;
    String packageName;
    String iconPath;
    /**
     * The icon on the picks server; null when there is none.
     */
    String iconUrl;
    boolean cacheIcon;
    String iconName;
    boolean top;
}
