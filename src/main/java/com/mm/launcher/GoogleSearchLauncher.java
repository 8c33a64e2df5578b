/*
 * Starts a web search from the launcher. On first use, as recorded by SettingsHelper, it shows a
 * notice dialog that cannot be cancelled. The dialog's button, a SearchDialogClickListener,
 * records the notice and then calls startGoogleSearch. Later calls search at once.
 * startGoogleSearch tries the Google search app first and falls back to the system's global search
 * activity.
 */
package com.mm.launcher;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.mmlauncher.R;

/**
 * Google 搜索
 */
final class GoogleSearchLauncher implements SearchLaunchListener {

    final Launcher launcher;

    GoogleSearchLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void launchSearch() {
        boolean isFirstTime = SettingsHelper.isFirstGoogleSearch(launcher);
        if (isFirstTime) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    launcher, R.style.HoloLightAlertDialog);
            builder.setTitle(R.string.notice)
                    .setMessage(R.string.open_google_first_time_message)
                    .setPositiveButton(R.string.got_it, new SearchDialogClickListener(this))
                    .setCancelable(false);
            // The shown dialog is kept on the launcher, and the launcher is told the notice is now
            // visible.
            launcher.searchNoticeDialog = builder.show();
            launcher.onSearchNoticeShown();
        } else {
            startGoogleSearch();
        }
    }

    final void startGoogleSearch() {
        try {
            String googlePackage = "com.google.android.googlequicksearchbox"; // 单独搜索
            Intent intent = null;
            // getLaunchIntentForPackage is non-null only when that package is installed with a
            // launchable activity, so the app-specific intent is tried only then.
            if (launcher.getPackageManager().getLaunchIntentForPackage(googlePackage) != null) {
                intent = new Intent();
                intent.setAction("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    launcher.startActivity(intent);
                    Launcher.searchLaunched = true;
                } catch (Exception ignored) {
                }
            }

            // searchLaunched is static; if it is already true from an earlier launch, the
            // global-search fallback is skipped.
            if (!Launcher.searchLaunched) {
                // 全局搜索
                SearchManager searchManager = (SearchManager) launcher
                        .getSystemService(Context.SEARCH_SERVICE);
                ComponentName globalSearchActivity = searchManager
                        .getGlobalSearchActivity();
                intent = new Intent();
                intent.setComponent(globalSearchActivity);
                // Any exception here, such as no activity for the intent, is swallowed by the
                // outer catch and no search starts.
                launcher.startActivity(intent);
                Launcher.searchLaunched = true;
            }

        } catch (Exception ignored) {
        }
    }

}
