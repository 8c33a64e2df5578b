package com.mm.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 应用快捷方式
 */
final class AppShortcutInfo extends ItemInfo {
    Intent intent;

    AppShortcutInfo(ComponentName componentName, IconCache iconCache) {
        this.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName);
        this.title = iconCache.getTitle(componentName);
    }

    Bitmap getIcon(IconCache iconCache) {
        return iconCache.getIcon(intent.getComponent());
    }
}
