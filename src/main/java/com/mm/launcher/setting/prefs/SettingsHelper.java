/*
 * Reads and writes the launcher's settings as typed getters and setters over the default
 * SharedPreferences; every key has its default written into its getter. AppPicksConfigService and
 * ThemeConfigService read badge flags from this same store. Every setter uses apply(), which
 * commits the change in memory at once and writes it to disk in the background.
 */
package com.mm.launcher.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.mm.launcher.util.LauncherUtils;
import com.mm.mmlauncher.R;

import java.util.List;

/**
 * 设置: the launcher's settings, kept in the default SharedPreferences.
 */
public final class SettingsHelper {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isFirstGoogleSearch(Context context) {
        // True until setGoogleSearchNoticed has run once; after that this stays false, because
        // nothing in this class clears the flag.
        return !prefs(context).getBoolean("pref_google_search_noticed", false);
    }

    public static void setGoogleSearchNoticed(Context context) {
        prefs(context).edit().putBoolean("pref_google_search_noticed", true).apply();
    }

    public static void saveWallpaperColor(Context context, int color) {
        prefs(context).edit().putInt("pref_wallpaper_color", color).apply();
    }

    public static void setThemePackage(Context context, String themePackage) {
        prefs(context).edit().putString("pref_theme_package", themePackage).apply();
    }

    public static void setThemeName(Context context, String themeName) {
        prefs(context).edit().putString("pref_theme_name", themeName).apply();
    }

    public static String getGuestPassword(Context context) {
        return prefs(context).getString("pref_guest_password", null);
    }

    public static boolean isPatternPassword(Context context) {
        return prefs(context).getBoolean("pref_guest_password_pattern", false);
    }

    public static String getCountString(Context context, String key) {
        // The key is supplied by the caller, and an absent key reads as an empty string.
        return prefs(context).getString(key, "");
    }

    /**
     * The flattened component of the app whose icon shows the missed calls; empty for none.
     */
    public static String getMissedCallSetting(Context context) {
        return prefs(context).getString("pref_missed_call_app", "");
    }

    public static String getUnreadSmsSetting(Context context) {
        return prefs(context).getString("pref_unread_sms_app", "");
    }

    public static float getIconScale(Context context) {
        return prefs(context).getFloat("pref_icon_scale", 1f);
    }

    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat("pref_desktop_icon_scale", 1f);
    }

    public static List<String> getLoToolsApps(Context context) {
        // Stored as one string joined by ';' in setLoToolsApps, for example "a/.A;b/.B", and split
        // back into a list by LauncherUtils.parseComponentList.
        return LauncherUtils.parseComponentList(prefs(context).getString("pref_lo_tools_apps", ""));
    }

    public static void setLoToolsApps(Context context, List<String> apps) {
        prefs(context).edit().putString("pref_lo_tools_apps", TextUtils.join(";", apps)).apply();
    }

    public static void setFavoriteApps(Context context, List<String> apps) {
        // Uses the same ';'-joined format as the LoTools list, under its own key.
        prefs(context).edit().putString("pref_favorite_apps", TextUtils.join(";", apps)).apply();
    }

    public static long[] getGameFolderIds(Context context) {
        // The id string is split with the same parser as the component lists, and each entry is
        // read with Long.parseLong, which throws NumberFormatException on any entry that is not a
        // number.
        List<String> ids = LauncherUtils.parseComponentList(
                prefs(context).getString("pref_game_folder_ids", ""));
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Long.parseLong(ids.get(i));
        }
        return result;
    }

    public static void setGameFolderIds(Context context, long[] ids) {
        StringBuilder value = new StringBuilder();
        for (long id : ids) {
            // Every id is followed by ';', so {7, 12} is saved as "7;12;". An empty array saves an
            // empty string, which reads back as no ids.
            value.append(id).append(';');
        }
        prefs(context).edit().putString("pref_game_folder_ids", value.toString()).apply();
    }

    /**
     * The app groups: a JSON object of group title to a list of flattened components.
     */
    public static String getAppGroups(Context context) {
        return prefs(context).getString("pref_app_groups", "{}");
    }

    public static String getPicksServerUrl(Context context) {
        // When no URL has been saved, the value comes from the picks_server_url string resource.
        return prefs(context).getString("pref_picks_server_url",
                context.getString(R.string.picks_server_url));
    }
}
