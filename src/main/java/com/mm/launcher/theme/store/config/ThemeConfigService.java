/*
 * Reads the theme icon's badge flag from the default SharedPreferences, false when unset.
 */
package com.mm.launcher.theme.store.config;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ThemeConfigService {
    /**
     * Set while the theme entry's icon is to show its badge.
     */
    public static boolean hasThemeIconBadge(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_theme_icon_badge", false);
    }
}
