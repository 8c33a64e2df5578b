/*
 * Dispatches the launcher's internal broadcasts by action string. Examples are building a folder
 * from picked apps, starting pickers, changing brightness, updating folders after hide changes,
 * and wallpaper and widget changes. Others cover screenshots, theme and guest mode, unread counts,
 * icon badges, app groups, ads and game folders. Each branch reads its own extras and then returns
 * or ends the if-else chain, so one broadcast is handled by at most one branch. Branches act
 * directly on the Launcher's views and static fields.
 */
package com.mm.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.mm.ad.AdBitmapLoader;
import com.mm.ad.BatMobiAdService;
import com.mm.launcher.hide.ChoseCustomItemActivity;
import com.mm.launcher.locker.UnlockPatternActivity;
import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.launcher.theme.store.config.AppPicksConfigService;
import com.mm.launcher.theme.store.config.ThemeConfigService;
import com.mm.launcher.util.LauncherUtils;
import com.mm.mmlauncher.R;
import com.mm.slidingmenu.BrightnessHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理Launcher的Action广播
 */
final class LauncherActionReceiver extends BroadcastReceiver {

    final Launcher launcher;

    LauncherActionReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();

        // 生成文件夹
        if (TextUtils.equals(action, "com.mm.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
            // Null components are skipped; when none remain, no folder is created and the
            // broadcast is otherwise ignored.
            ArrayList<ComponentName> pickedComponents = intent.getParcelableArrayListExtra("intent_key_apps");
            String folderTitle = intent.getStringExtra("intent_key_title");
            ArrayList<AppShortcutInfo> apps = new ArrayList<>();
            for (ComponentName cn : pickedComponents) {
                if (cn != null) {
                    AppShortcutInfo icon = new AppShortcutInfo(cn, launcher.iconCache);
                    apps.add(icon);
                }
            }
            int size = apps.size();
            if (size > 0) {
                FolderInfo folderInfo = launcher.addFolder(folderTitle);

                // The column count grows with folder size: under 5 apps use 2 columns, 5 to 9 use
                // 3, and 10 or more use 4. For example, 7 apps give 3 columns and app index 5 lands
                // at row 1, col 2.
                int columns = 2;
                if (size >= 5 && size < 10) {
                    columns = 3;
                } else if (size >= 10) {
                    columns = 4;
                }

                int row;
                int col;
                for (int i = 0; i < size; i++) {
                    row = i / columns;
                    col = i % columns;
                    AppShortcutInfo app = apps.get(i);
                    // Each app is stored under the new folder id on screen 0 with its computed
                    // cell, then added to the folder, so folder order follows pick order.
                    LauncherModel.addOrMoveItemInDatabase(launcher, app, folderInfo.id, 0, row, col);
                    folderInfo.add(app);
                }
                // Putting the folder in LauncherModel.folders makes it findable by its id.
                LauncherModel.folders.put(folderInfo.id, folderInfo);

                // The extra asks for a full rebuild of the all-apps view; otherwise the all-apps
                // content is told only which components went into the folder, with an empty second
                // list.
                if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                    launcher.refreshAllAppsView();
                } else {
                    launcher.appsCustomizeContent.onAppsAddedToFolder(pickedComponents, new ArrayList<>());
                }
            }
            return;
        }
        if (action.equals("com.mm.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
            String pickedAppsStrings = intent.getStringExtra(
                    "extra_toucher_add_favorite_apps_strings");
            // The favorite apps arrive as one string, parsed into a component list and passed to
            // the picker, which is started with REQUEST_FAVORITE_APPS.
            List<String> apps = LauncherUtils.parseComponentList(pickedAppsStrings);
            ChoseAppsActivity.start(launcher, apps,
                    launcher.getString(R.string.sidebar_favorite_app_title),
                    Launcher.REQUEST_FAVORITE_APPS);
            return;
        }
        // 改变屏幕亮度
        if (action.equals(
                "com.mm.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
            // -1 is the default when the extra is absent and is passed on unchanged; the next
            // branch reads the same extra but calls updateBrightness.
            int progress = intent.getIntExtra("extra_change_brightness_progress", -1);
            BrightnessHelper.setBrightness(progress, launcher);
            return;
        }
        if (action.equals(
                "com.mm.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
            int progress = intent.getIntExtra("extra_change_brightness_progress", -1);
            BrightnessHelper.updateBrightness(progress, launcher);
            return;
        }
        if (action.equals("com.mm.launcher.ACTION_HIDE_APPS_CHANGE")) {
            ArrayList<Integer> ids = intent.getIntegerArrayListExtra(
                    "extra_hide_apps_change_folder_ids");
            // ids and folderContents are parallel lists: folderContents.get(i) holds the new
            // contents for the folder with ids.get(i).
            if (ids != null && ids.size() != 0) {
                ArrayList folderContents =
                        intent.getParcelableArrayListExtra(
                                "extra_hide_apps_change_folder_contents");
                for (int i = 0; i < ids.size(); i++) {
                    launcher.updateFolderContents(LauncherModel.getFolderById(ids.get(
                            i)), (List) folderContents.get(i), false);
                }
            }
            return;
        }
        if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
            // The stored wallpaper color is overwritten before the launcher is told about the new
            // wallpaper.
            SettingsHelper.saveWallpaperColor(launcher, 0x00ffffff);
            launcher.onWallpaperChanged();
            return;
        }
        if (action.equals("com.mm.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
            ComponentName componentName =
                    intent.getParcelableExtra("extra_widget_componentname");
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
            // The preference holds "component:widgetId" entries joined by ';'. Example:
            // "a/.W:12;b/.X:15;" with a/.W removed deletes widget 12 and leaves "b/.X:15;".
            String preValue = sp.getString("KEY_GESTURE_WIDGET_CN_ID", "");
            String componentStr = componentName.flattenToString();
            // indexOf is only a substring test; the exact component match is checked per entry
            // below.
            if (preValue.indexOf(componentStr) >= 0) {
                StringBuilder changedValue = new StringBuilder();
                String[] entries = preValue.split(";");
                String[] parts;
                int appWidgetId;
                for (int i = 0; i < entries.length; i++) {
                    parts = entries[i].split(":");
                    // Entries that do not split into exactly two parts are left out of the
                    // rewritten value.
                    if (parts.length != 2) continue;
                    if (!parts[0].equals(componentStr)) {
                        changedValue.append(entries[i]).append(";");
                    } else {
                        // A non-numeric id makes parseInt throw NumberFormatException out of
                        // onReceive.
                        appWidgetId = Integer.parseInt(parts[1]);
                        launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                        launcher.gestureWidgetIds.remove(Integer.valueOf(appWidgetId));
                    }
                }
                // commit writes the new value synchronously before returning.
                sp.edit().putString("KEY_GESTURE_WIDGET_CN_ID",
                        changedValue.toString()).commit();
            }
            return;
        }
        if (action.equals("com.mm.launcher.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {
            ComponentName componentName =
                    intent.getParcelableExtra("extra_widget_componentname");
            if (componentName != null) {
                // widgetProviders is keyed by package name; inside it, the provider whose
                // component string matches is used, and the loop stops at the first match.
                List<AppWidgetProviderInfo> widgets = LauncherModel.widgetProviders.get(
                        componentName.getPackageName());
                if (widgets != null) {
                    WidgetInfo info;
                    for (AppWidgetProviderInfo appWidgetProviderInfo : widgets) {
                        if (TextUtils.equals(componentName.toString(),
                                appWidgetProviderInfo.provider.toString())) {
                            info = new WidgetInfo(appWidgetProviderInfo);
                            long screen = intent.getLongExtra("extra_widget_screen",
                                    -1);
                            int[] position = intent.getIntArrayExtra(
                                    "extra_widget_cell");
                            int[] span = intent.getIntArrayExtra("extra_widget_span");

                            // The widget is added only with a screen other than -1 and with a
                            // position and a span of two values each.
                            if ((screen != -1) && (span.length == 2) && (position
                                    .length == 2)) {
                                launcher.resetAddInfo();
                                // resetAddInfo runs first, then the requested cell is stored on
                                // the launcher before addAppWidgetFromDrop gets container -100 and
                                // the same position and span.
                                launcher.pendingAddCell = position;

                                launcher.addAppWidgetFromDrop(info, -100, screen, position,
                                        span);
                            }
                            break;
                        }
                    }
                }
                // The widget's package is launched whenever the launcher is not paused, whether or
                // not a widget was added.
                if (!launcher.paused)
                    LauncherUtils.launchPackage(launcher, componentName.getPackageName());
            }
            return;
        }
        if (action.equals("com.mm.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
            launcher.takeScreenshot();
            return;
        }

        if (action.equals("com.mm.launcher.ACTION_APPLY_THEME")) {
            String themePkg = intent.getStringExtra("EXTRA_THEME_PKG");
            String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
            // Only the theme package and name are stored; nothing is reloaded here.
            SettingsHelper.setThemePackage(launcher, themePkg);
            SettingsHelper.setThemeName(launcher, themeName);
            return;
        }
        if (action.equals("com.mm.launcher.ACTION_KIDZONE_ACTIVITY")) {
            launcher.inKidZone = true;
            return;
        }
        // From here the branches form one if-else chain without returns, so the method ends after
        // at most one of them.
        if (action.equals("com.mm.launcher.ACTION_KIDZONE_FINISH")) {
            launcher.inKidZone = false;
        } else if (action.equals("com.mm.launcher.ACTION_UNLOCK_GUEST_MODE")) {
            // With no guest password the mode is unlocked at once; otherwise the unlock screen
            // starts with request code 1106 for a pattern password or 1105 for any other.
            LauncherUtils.recordLaunchPackage(launcher, "com.mm.launcher");
            String password = SettingsHelper.getGuestPassword(launcher);
            if (password == null || password.isEmpty()) {
                launcher.unlockGuestMode();
            } else {
                if (SettingsHelper.isPatternPassword(launcher)) {
                    UnlockPatternActivity.start(launcher, 1106, null, null);
                } else {
                    UnlockPatternActivity.start(launcher, 1105, null, null);
                }
            }
        } else if (action.equals("com.mm.launcher.ACTION_HIDE_LAUNCHER_VIEW")) {
            // prepareHideLauncher runs before the root layout is hidden; INVISIBLE keeps the
            // layout's space.
            launcher.prepareHideLauncher();
            launcher.rootLayout.setVisibility(View.INVISIBLE);
        } else if (action.equals("com.mm.launcher.ACTION_ACTIVITY_BATTERY_SAVER")) {
            launcher.showBatterySaver();
        } else if (action.equals("com.mm.launcher.ACTION_UPDATE_UNREAD")) {
            // All four unread values are reloaded from settings into static fields before
            // updateUnreadCounts is called.
            Launcher.missedCallCount = SettingsHelper.getCountString(launcher, "pref_more_missed_call_count_string");
            Launcher.missedCallSetting = SettingsHelper.getMissedCallSetting(launcher);
            Launcher.unreadSmsCount = SettingsHelper.getCountString(launcher, "pref_more_unread_sms_count_string");
            Launcher.unreadSmsSetting = SettingsHelper.getUnreadSmsSetting(launcher);
            launcher.updateUnreadCounts();

        } else if (action.equals("com.mm.launcher.ACTION_UNREAD_UPDATE_APP")) {
            final String componentName = intent.getStringExtra("extra_app_componentname");
            launcher.updateAppUnread(componentName);
        } else if (action.equals("com.mm.launcher.ACTION_LO_THEME_ICON_CHANGE")) {
            boolean hasThemeIconBadge = ThemeConfigService.hasThemeIconBadge(launcher);
            // Badge icons are refreshed only when the shown state flips; the "THEME" and "APPS"
            // mode strings match those handled by IconThemeRefresher.
            if (Launcher.themeIconBadgeShown != hasThemeIconBadge) {
                Launcher.themeIconBadgeShown = hasThemeIconBadge;
                launcher.refreshBadgeIcons(Launcher.themeIconBadgeShown, "THEME");
            }
        } else if (action.equals("com.mm.launcher.ACTION_LO_PICKS_ICON_CHANGE")) {
            boolean hasPicksIconBadge = AppPicksConfigService.hasPicksIconBadge(launcher);
            if (Launcher.picksIconBadgeShown != hasPicksIconBadge) {
                Launcher.picksIconBadgeShown = hasPicksIconBadge;
                launcher.refreshBadgeIcons(Launcher.picksIconBadgeShown, "APPS");
            }
        } else if (action.equals("com.mm.launcher.ACTION_LOTOOL_SELECT")) {
            List<String> apps = SettingsHelper.getLoToolsApps(launcher);
            ChoseCustomItemActivity.start(launcher, apps, launcher.getString(R.string.lo_tools_title));
        } else if (action.equals("com.mm.launcher.ACTION_GROUPS_CHANGE")) {
            // Runs only when both the tab host and the apps content exist. The steps go in this
            // order: groups are reloaded and flagged, the tabs are updated, then a copy of the
            // model's app list is set and the pages are invalidated and refreshed.
            if (launcher.appsCustomizeTabHost != null && launcher.appsCustomizeContent != null) {
                Launcher.groupList = launcher.loadGroups();
                Launcher.groupsChanged = true;
                launcher.appsCustomizeTabHost.updateTabs();
                ArrayList<AppInfoItem> list = new ArrayList<>(launcher.model.allAppsList.data);
                launcher.appsCustomizeContent.setApps(list);
                launcher.appsCustomizeContent.invalidatePageData(0, 0, true);
                launcher.appsCustomizeContent.refreshPages();
            }
        } else if (action.equals("com.mm.launcher.ACTION_ALL_APPS")) {
            launcher.showAppsCustomize(true, ScreenType.Applications, true);
        } else if (action.equals("com.mm.launcher.ACTION_SHOW_TEACHING_VIEW")) {
            launcher.showTeachingView();
        } else if (action.equals("com.mm.launcher.ACTION_UPDATA_BATMOBIAD")) {
            if (BatMobiAdService.isAdEnabled(launcher.getApplicationContext())) {
                // The ad bitmap is loaded once and reused for later updates.
                if (launcher.batMobiAd == null) {
                    launcher.batMobiAd = AdBitmapLoader.load(launcher.getApplicationContext());
                }
                BatMobiAdService.updateAd(launcher.getApplicationContext(), launcher.batMobiAd);
            }
        } else if (action.equals("com.mm.launcher.CHECK_GAME_UPDATE_ACTION")) {
            LauncherModel.checkGameUpdate(launcher.getApplicationContext());
        } else if (action.equals("com.mm.launcher.UPDATA_GAME_FOLDER_ACTION")) {
            long[] folderIds = SettingsHelper.getGameFolderIds(launcher.getApplicationContext());
            // Each stored id is looked up in folderById; only game or game-recommend folders whose
            // workspace view is a FolderIcon get their contents updated.
            if (folderIds.length > 0 && Launcher.folderById != null && Launcher.workspace != null) {
                for (int i = 0; i < folderIds.length; i++) {
                    long key = folderIds[i];
                    FolderInfo folderInfo = Launcher.folderById.get(key);
                    if (folderInfo != null && (folderInfo.isGameFolder || folderInfo.isGameRecommendFolder)) {
                        View itemView = Launcher.workspace.getViewForFolder(folderInfo);
                        if (itemView instanceof FolderIcon) {
                            FolderIcon folderIcon = (FolderIcon) itemView;
                            folderIcon.folder.updateContents();
                        }
                    }
                }
            }
        }
    }
}
