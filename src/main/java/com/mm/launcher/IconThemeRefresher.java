/*
 * Redraws the icons of one container's direct children whose shortcut points at the theme entry
 * ("THEME" mode) or the picks entry ("APPS" mode). Each matching icon gets its badge rendered
 * again through IconBadgeRenderer with the animate flag. It runs as a Runnable and reads and
 * writes views, so it has to run on the UI thread.
 */
package com.mm.launcher;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.launcher.util.BitmapUtils;

/**
 * 图标主题变化刷新子图标
 */
final class IconThemeRefresher implements Runnable {

    final Launcher launcher;
    private final ViewGroup container;
    private final String mode;
    private final boolean animate;

    IconThemeRefresher(Launcher launcher, ViewGroup container, String mode, boolean animate) {
        this.launcher = launcher;
        this.container = container;
        this.mode = mode;
        this.animate = animate;
    }

    @Override
    public void run() {
        int childCount = container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = container.getChildAt(index);
            // Only children tagged with AppShortcutInfo are considered; other views are skipped.
            Object tag = child.getTag();
            if (tag instanceof AppShortcutInfo) {
                AppShortcutInfo info = (AppShortcutInfo) tag;
                boolean refreshed = false;

                // Any other mode matches nothing, so no icon changes.
                if (TextUtils.equals(mode, "THEME")) {
                    refreshed = Launcher.isThemeEntry(info.intent);
                } else if (TextUtils.equals(mode, "APPS")) {
                    refreshed = Launcher.isPicksEntry(info.intent);
                }

                if (refreshed) {
                    // The cast expects every matching view tagged with AppShortcutInfo to be a
                    // BubbleTextView; any other view type throws ClassCastException.
                    BubbleTextView bubbleTextView = (BubbleTextView) child;
                    float scale = 1;
                    // Icons in container -100 use the desktop icon scale, and all others stay at
                    // 1. The badge gets scale times the icon scale, for example 0.9 × 1.2 = 1.08.
                    if (info.container == -100) {
                        scale = SettingsHelper.getDesktopIconScale(launcher);
                    }
                    Bitmap icon = BitmapUtils.scale(info.getIcon(launcher.iconCache), scale);
                    Bitmap badgedIcon = IconBadgeRenderer.render(
                            launcher, icon, animate, scale * SettingsHelper.getIconScale(launcher));
                    // The badged bitmap replaces the top drawable, which is the icon above the
                    // label.
                    bubbleTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            new BitmapIconDrawable(badgedIcon), null, null);
                }
            }
        }
    }
}
