package com.mm.launcher;

import java.util.ArrayList;

/**
 * 文件夹
 */
final class FolderInfo extends ItemInfo {
    final ArrayList<AppShortcutInfo> contents = new ArrayList<>();
    /**
     * Set when the folder's id is one of the saved game-folder ids.
     */
    boolean isGameFolder;
    boolean isGameRecommendFolder;

    void add(AppShortcutInfo item) {
        contents.add(item);
    }
}
