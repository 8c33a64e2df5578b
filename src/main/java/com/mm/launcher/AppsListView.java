/*
 * Shows the all-apps page as one scrolling list instead of a grid page. refreshAdapter builds the
 * list data in one of two ways. It takes either the apps of the app group whose title equals
 * groupName, or every app plus the apps placed in folders. It then sorts the entries by name and
 * gives them to appsList through a new adapter. In vertical scroll mode, dispatchTouchEvent
 * consumes downward moves while touchIntercepting is set.
 */
package com.mm.launcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 应用列表视图
 */
public final class AppsListView extends BaseAppsPageView {
    Launcher launcher;
    AppsCustomizePagedView appsCustomizeView;
    AppsListAdapterView appsList;
    LayoutInflater layoutInflater;
    private boolean touchIntercepting;
    /**
     * Y of the last ACTION_DOWN, used on ACTION_MOVE to tell the drag direction.
     */
    private float downY;

    protected AppsListView(Context context) {
        super(context, null, 0);
    }

    public final boolean isTouchIntercepting() {
        return touchIntercepting;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Outside vertical scroll mode every event goes straight to the superclass.
        if (PagedViewWithDraggableItems.verticalScrollMode) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchIntercepting) {
                        float deltaScreenY = event.getY() - downY;
                        // Example: down at y=100 and move to y=130 gives +30, a downward drag,
                        // which is consumed here and never reaches the children; upward moves fall
                        // through to super.
                        if (deltaScreenY > 0) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void clearContent() {
        appsList.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final void clearKeyListeners() {
        // Key listeners are removed from the grid layout's children, not from appsList's rows.
        AppsGridLayout layout = getGridLayout();
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            child.setOnKeyListener(null);
        }
    }

    @Override
    public final void refreshAdapter() {
        if (appsList != null) {
            // 清除
            clearContent();
            ArrayList<AppInfoItem> apps = new ArrayList<>();
            ArrayList<AppInfoItem> folderApps = new ArrayList<>();
            boolean hasMatchingGroup = false;
            // Any name other than "APPS" is looked up among the app groups, and a name with no
            // matching group falls back to the same data as "APPS".
            if (!TextUtils.equals(groupName, "APPS")) {
                for (AppGroupInfo group : appsCustomizeView.appGroups) {
                    if (TextUtils.equals(groupName, group.title)) {
                        apps.addAll(group.apps);
                        // In the group case only the group's apps are shown, with no folder apps.
                        folderApps.clear();
                        hasMatchingGroup = true;
                        break;
                    }
                }
                if (!hasMatchingGroup) {
                    apps.addAll(AppsCustomizePagedView.allApps);
                    folderApps = collectMatchingApps();
                }
            } else {
                apps.addAll(AppsCustomizePagedView.allApps);
                folderApps = collectMatchingApps();
            }
            // 获取应用列表, 按名称排序
            ArrayList<AppInfoItem> filtered = new ArrayList<>();
            // Collections.sort is stable, so entries the comparator ranks equal keep folder apps
            // ahead of the rest.
            filtered.addAll(folderApps);
            filtered.addAll(apps);
            // Collator follows the default locale's collation rules, so names sort in language
            // order rather than by raw character codes.
            Collator collator = Collator.getInstance();
            Collections.sort(filtered, new AppNameComparator(this, collator));

            // 设置列表数据
            AppsAdapter adapter = new AppsAdapter(this, filtered);
            appsList.setAdapter(adapter);
        }
    }

    /**
     * Adds one allAppsList entry for every folder shortcut whose intent component matches it, so
     * an app held in two folders is added twice; the work grows as folders × shortcuts × apps.
     */
    private ArrayList<AppInfoItem> collectMatchingApps() {
        ArrayList<AppInfoItem> folderApps = new ArrayList<>();
        for (FolderInfo folderInfo : LauncherModel.folders.values()) {
            for (AppShortcutInfo shortcutInfo : folderInfo.contents) {
                for (AppInfoItem appInfo : launcher.getModel().allAppsList.data) {
                    if (appInfo.componentName.equals(shortcutInfo.intent.getComponent())) {
                        folderApps.add(appInfo);
                    }
                }
            }
        }
        return folderApps;
    }

    @Override
    public final void scrollToPosition(int position) {
        // Position indexes the sorted list built in refreshAdapter.
        appsList.setSelection(position);
    }
}
