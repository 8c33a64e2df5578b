/*
 * Handles a confirm dialog's button press by mode: mode 0 does nothing, and mode 1 opens the
 * app-details screen for packageName. The pressed button is not examined.
 */
package com.mm.launcher;

import android.content.DialogInterface;

import com.mm.launcher.util.LauncherUtils;

/**
 * Launcher confirm dialog 按钮处理器
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;
    private final int mode;
    private final String packageName;

    ConfirmDialogClickListener(Launcher launcher, int mode, String packageName) {
        this.launcher = launcher;
        this.mode = mode;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // Any other mode value takes no action.
        switch (mode) {
            case 0:
                // 忽略
                break;
            case 1:
                LauncherUtils.showAppDetails(launcher, packageName);
                break;
        }
    }
}
