/*
 * Stand-in for the ad service, which is not rebuilt here: ads are on only when the setting
 * "pref_ad_enabled" is set, and the service just keeps the loader it is handed as the current ad.
 */
package com.mm.ad;

import android.content.Context;
import android.preference.PreferenceManager;

public final class BatMobiAdService {
    public static AdBitmapLoader currentAd;

    public static boolean isAdEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_ad_enabled", false);
    }

    public static void updateAd(Context context, AdBitmapLoader ad) {
        currentAd = ad;
    }
}
