/*
 * Launcher helpers that parse ';'-joined component lists, start an app or its system details
 * screen, and store the last launched package in the default shared preferences.
 */
package com.mm.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class LauncherUtils {
    /**
     * Splits a ";"-separated list, dropping empty entries; null gives an empty list.
     */
    public static List<String> parseComponentList(String value) {
        List<String> list = new ArrayList<>();
        if (value == null) return list;
        // split already drops trailing empties but not leading or middle ones, so the check is
        // needed: "a;;b;" gives [a, b], and "" gives an empty list.
        for (String entry : value.split(";")) {
            if (!entry.isEmpty()) list.add(entry);
        }
        return list;
    }

    public static void launchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent, for an app that is not installed or has no launcher activity,
        // means nothing is started.
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void recordLaunchPackage(Context context, String packageName) {
        // apply writes to disk in the background, but a read straight after it already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_last_launch_package", packageName).apply();
    }

    public static void showAppDetails(Context context, String packageName) {
        // The package: URI names the app whose system info screen opens; NEW_TASK allows any
        // context.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
