/*
 * Handles the picks' icons: it builds each icon's file path under a shared folder, downloads and
 * decodes an icon with optional saving, and reads the picks badge flag from the default
 * SharedPreferences. iconPath depends on iconDir having been set first.
 */
package com.mm.launcher.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.mm.loscreenshot.util.ScreenshotSaver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class AppPicksConfigService {
    public static final String PREF_PICKS_ICON_BADGE = "pref_picks_icon_badge";
    /**
     * Where the picks' icons are kept once downloaded; set when the picks are loaded.
     */
    public static File iconDir;

    public static String iconPath(String packageName) {
        // For package "a.b" the path is iconDir/a.b.png. If iconDir is still null, java.io.File
        // uses the name by itself, which gives a relative path.
        return new File(iconDir, packageName + ".png").getPath();
    }

    /**
     * Downloads and decodes the icon; when cache is set, keeps it at the package's icon path.
     * Null when it cannot be had.
     */
    public static Bitmap loadIcon(String url, String packageName, boolean cache) {
        // The download runs on the caller's thread. A malformed URL throws MalformedURLException,
        // a subclass of IOException, so it also gives null.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; in that case nothing is saved
            // and null is returned.
            if (bitmap != null && cache) {
                new ScreenshotSaver().save(bitmap, iconPath(packageName));
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean hasPicksIconBadge(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_PICKS_ICON_BADGE, false);
    }
}
