package com.mm.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mm.launcher.util.BitmapUtils;
import com.mm.mmlauncher.R;

import java.util.HashMap;

/**
 * 图标缓存: an app's label and icon by component, read once from the PackageManager.
 */
final class IconCache {
    private final Context context;
    private final HashMap<ComponentName, Object[]> entries = new HashMap<>();

    IconCache(Context context) {
        this.context = context;
    }

    String getTitle(ComponentName componentName) {
        return (String) entry(componentName)[0];
    }

    Bitmap getIcon(ComponentName componentName) {
        return (Bitmap) entry(componentName)[1];
    }

    /**
     * An unknown app, or none, gets its package name (or an empty title) and the default icon.
     */
    private synchronized Object[] entry(ComponentName componentName) {
        Object[] entry = entries.get(componentName);
        if (entry == null) {
            String title;
            Drawable icon;
            try {
                PackageManager pm = context.getPackageManager();
                ActivityInfo info = pm.getActivityInfo(componentName, 0);
                title = info.loadLabel(pm).toString();
                icon = info.loadIcon(pm);
            } catch (Exception e) {
                title = componentName == null ? "" : componentName.getPackageName();
                icon = context.getDrawable(R.mipmap.ic_launcher_application);
            }
            entry = new Object[]{title, BitmapUtils.toBitmap(icon)};
            entries.put(componentName, entry);
        }
        return entry;
    }
}
