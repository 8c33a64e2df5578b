package com.mm.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.util.ArrayList;

/**
 * 抽屉内容: holds the drawer's page, a list of the apps.
 */
public final class AppsCustomizePagedView extends PagedViewWithDraggableItems {
    /**
     * The apps that are in no folder.
     */
    static ArrayList<AppInfoItem> allApps = new ArrayList<>();
    ArrayList<AppGroupInfo> appGroups = new ArrayList<>();
    final AppsListView page;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new AppsListView(context);
        page.launcher = (Launcher) context;
        page.appsCustomizeView = this;
        page.layoutInflater = LayoutInflater.from(context);
        page.appsList = new AppsListAdapterView(context);
        page.getGridLayout().addView(page.appsList);
        addView(page);
    }

    void setApps(ArrayList<AppInfoItem> apps) {
        for (FolderInfo folder : LauncherModel.folders.values()) {
            for (AppShortcutInfo item : folder.contents) {
                apps.removeIf(app -> app.componentName.equals(item.intent.getComponent()));
            }
        }
        allApps = apps;
    }

    void invalidatePageData(int currentPage, int unused, boolean immediate) {
        page.clearKeyListeners();
        page.clearContent();
    }

    /**
     * Takes the launcher's groups when they changed, then refills each page.
     */
    void refreshPages() {
        if (Launcher.groupsChanged) {
            appGroups = new ArrayList<>(Launcher.groupList);
            Launcher.groupsChanged = false;
        }
        page.refreshAdapter();
    }

    /**
     * Added apps leave the list of apps in no folder, removed ones come back to it.
     */
    void onAppsAddedToFolder(ArrayList<ComponentName> added, ArrayList<ComponentName> removed) {
        allApps.removeIf(app -> added.contains(app.componentName));
        for (AppInfoItem app : page.launcher.getModel().allAppsList.data) {
            if (removed.contains(app.componentName) && !allApps.contains(app)) allApps.add(app);
        }
        refreshPages();
    }
}
