/*
 * Builds a timestamped PNG path for a new screenshot; it only creates the name and makes nothing
 * on disk.
 */
package com.mm.loscreenshot.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ScreenshotFileNamer {
    /**
     * A new PNG path under Pictures/Screenshots, named by the time to the millisecond.
     */
    public static String newPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Screenshots");
        // Locale.US keeps the digits ASCII, and milliseconds keep two captures in the same second
        // apart.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        return new File(dir, "Screenshot_" + time + ".png").getPath();
    }
}
