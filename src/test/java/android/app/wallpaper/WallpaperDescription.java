/*
 * Test-only class whose only method returns null crop hints, so that under tests code referring to
 * this type can load it.
 */
package android.app.wallpaper;

import android.util.SparseArray;

/**
 * Named by Robolectric 4.18.1's wallpaper shadow; SDK 35 lacks it.
 */
public final class WallpaperDescription {
    public SparseArray<?> getCropHints() {
        return null;
    }
}
