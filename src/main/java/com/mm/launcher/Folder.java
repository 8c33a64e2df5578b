package com.mm.launcher;

import android.widget.GridLayout;

/**
 * 打开的文件夹: a grid of its contents' icons.
 */
final class Folder extends GridLayout {
    private final Launcher launcher;
    final FolderInfo info;

    Folder(Launcher launcher, FolderInfo info) {
        super(launcher);
        this.launcher = launcher;
        this.info = info;
        setColumnCount(Workspace.COLUMNS);
        updateContents();
    }

    void updateContents() {
        removeAllViews();
        for (AppShortcutInfo item : info.contents) {
            addView(new BubbleTextView(launcher, item,
                    new BitmapIconDrawable(item.getIcon(launcher.iconCache))));
        }
    }
}
