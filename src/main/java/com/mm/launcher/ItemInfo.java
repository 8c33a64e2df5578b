package com.mm.launcher;

/**
 * An item saved in the launcher's database: where it stands and what it is called.
 */
class ItemInfo {
    /**
     * -1 until the item is first saved.
     */
    long id = -1;
    /**
     * -100 for the desktop, else the id of the item's folder.
     */
    long container;
    int screen;
    int cellX;
    int cellY;
    int spanX = 1;
    int spanY = 1;
    String title;
}
