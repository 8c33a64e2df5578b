package com.mm.launcher;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A launchable app as the drawer lists it.
 */
final class AppInfoItem {
    final ComponentName componentName;
    final String title;
    final Intent intent;

    AppInfoItem(ComponentName componentName, String title) {
        this.componentName = componentName;
        this.title = title;
        this.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName);
    }
}
