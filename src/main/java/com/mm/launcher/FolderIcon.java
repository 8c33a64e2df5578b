package com.mm.launcher;

import com.mm.mmlauncher.R;

/**
 * 文件夹图标: a tap opens its folder.
 */
final class FolderIcon extends BubbleTextView {
    final Folder folder;

    FolderIcon(Launcher launcher, FolderInfo info) {
        super(launcher, info, launcher.getDrawable(R.drawable.ic_folder));
        this.folder = new Folder(launcher, info);
    }
}
