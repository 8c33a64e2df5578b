/*
 * Writes a launcher event and its value to the Android log under the tag LauncherSetting.
 */
package com.mm.launcher;

import android.util.Log;

public final class LauncherSetting {
    public static void logEvent(String event, String value) {
        Log.i("LauncherSetting", event + ": " + value);
    }
}
