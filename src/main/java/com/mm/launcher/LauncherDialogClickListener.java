/*
 * Forwards any button press of a launcher dialog to Launcher.onDialogConfirmed, whichever button
 * was pressed.
 */
package com.mm.launcher;

import android.content.DialogInterface;

/**
 * Launcher dialog 按钮处理器
 */
final class LauncherDialogClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    LauncherDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        launcher.onDialogConfirmed();
    }
}
