/*
 * Handles the first-time search notice's button. It records that the notice was seen, tells the
 * launcher the notice was confirmed, and then starts the search through the owning
 * GoogleSearchLauncher.
 */
package com.mm.launcher;

import android.content.DialogInterface;

import com.mm.launcher.setting.prefs.SettingsHelper;

/**
 * 搜索dialog按钮处理器
 */
final class SearchDialogClickListener implements DialogInterface.OnClickListener {

    final GoogleSearchLauncher owner;

    SearchDialogClickListener(GoogleSearchLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        SettingsHelper.setGoogleSearchNoticed(owner.launcher);
        owner.launcher.onSearchNoticeConfirmed();
        owner.startGoogleSearch();
    }
}
