/*
 * Applies a 0-255 brightness: setBrightness also writes the system setting, updateBrightness
 * changes only the activity's window.
 */
package com.mm.slidingmenu;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 亮度: brightness 0-255; -1 leaves the system as it is and the window without override.
 */
public final class BrightnessHelper {
    public static void setBrightness(int brightness, Activity activity) {
        // A negative value skips the system write and leaves the old setting; writing needs the
        // WRITE_SETTINGS grant.
        if (brightness >= 0) {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
        updateBrightness(brightness, activity);
    }

    public static void updateBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 0-255 maps to 0-1, so 51 gives 0.2 and 255 gives 1; a negative value gives the
        // no-override value -1.
        params.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
