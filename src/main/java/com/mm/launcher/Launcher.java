package com.mm.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.ad.AdBitmapLoader;
import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.launcher.util.BitmapUtils;
import com.mm.lowidget.CleanupWidget;
import com.mm.lowidget.ClearWidgetView;
import com.mm.lowidget.PicksShowAllActivity;
import com.mm.lowidget.PicksWidget;
import com.mm.mmlauncher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 桌面: the HOME activity. It loads the apps and the saved items, shows them on the workspace
 * and in the drawer, and handles the launcher's actions.
 */
public final class Launcher extends Activity implements View.OnClickListener {
    private static final int APPWIDGET_HOST_ID = 1024;
    private static final int REQUEST_BIND_APPWIDGET = 11;
    static final int REQUEST_FAVORITE_APPS = 51;
    private static final String[] ACTIONS = {"ACTION_DRAWER_ADD_FOLDER_EVENT",
            "ACTION_TOUCHER_ADD_FAVORITE_APPS", "ACTION_TOUCHER_CHANGE_BRIGHTNESS",
            "ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS", "ACTION_HIDE_APPS_CHANGE",
            "ACTION_GESTURE_COVER_WIDGET_EVENT", "ACTION_ADD_CUSTOM_WIDGET_EVENT",
            "ACTION_SCREEN_SHOT_MYACTIVITY_EVENT", "ACTION_APPLY_THEME", "ACTION_KIDZONE_ACTIVITY",
            "ACTION_KIDZONE_FINISH", "ACTION_UNLOCK_GUEST_MODE", "ACTION_HIDE_LAUNCHER_VIEW",
            "ACTION_ACTIVITY_BATTERY_SAVER", "ACTION_UPDATE_UNREAD", "ACTION_UNREAD_UPDATE_APP",
            "ACTION_LO_THEME_ICON_CHANGE", "ACTION_LO_PICKS_ICON_CHANGE", "ACTION_LOTOOL_SELECT",
            "ACTION_GROUPS_CHANGE", "ACTION_ALL_APPS", "ACTION_SHOW_TEACHING_VIEW",
            "ACTION_UPDATA_BATMOBIAD", "CHECK_GAME_UPDATE_ACTION", "UPDATA_GAME_FOLDER_ACTION"};

    static boolean searchLaunched;
    static Workspace workspace;
    static LoadResult loadResult;
    static String missedCallCount;
    static String unreadSmsCount;
    static String missedCallSetting;
    static String unreadSmsSetting;
    static boolean themeIconBadgeShown;
    static boolean picksIconBadgeShown;
    static ArrayList<AppGroupInfo> groupList = new ArrayList<>();
    static boolean groupsChanged;
    static Map<Long, FolderInfo> folderById;

    AlertDialog searchNoticeDialog;
    IconCache iconCache;
    AppsCustomizePagedView appsCustomizeContent;
    AppsCustomizeTabHost appsCustomizeTabHost;
    final List<Integer> gestureWidgetIds = new ArrayList<>();
    int[] pendingAddCell;
    boolean paused;
    boolean inKidZone;
    View rootLayout;
    LauncherModel model;
    AdBitmapLoader batMobiAd;
    private AppWidgetHost appWidgetHost;
    private final LauncherActionReceiver receiver = new LauncherActionReceiver(this);
    private final SearchLaunchListener searchLauncher = new GoogleSearchLauncher(this);
    private AlertDialog folderDialog;
    private WidgetInfo pendingWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        rootLayout = findViewById(R.id.root_layout);
        workspace = findViewById(R.id.workspace);
        appsCustomizeTabHost = findViewById(R.id.apps_customize_pane);
        appsCustomizeContent = findViewById(R.id.apps_customize_content);
        findViewById(R.id.search_button).setOnClickListener(this);
        findViewById(R.id.all_apps_button).setOnClickListener(this);
        iconCache = new IconCache(this);
        model = new LauncherModel();
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        for (String action : ACTIONS) {
            filter.addAction("com.mm.launcher." + action);
        }
        registerReceiver(receiver, filter);
        String entries = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("KEY_GESTURE_WIDGET_CN_ID", "");
        for (String entry : entries.split(";")) {
            String[] parts = entry.split(":");
            if (parts.length == 2) gestureWidgetIds.add(Integer.parseInt(parts[1]));
        }
        new LauncherLoadTask(this).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        searchLaunched = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        if (searchNoticeDialog != null) searchNoticeDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        appsCustomizeTabHost.setVisibility(View.GONE);
    }

    @Override
    public boolean onSearchRequested() {
        searchLauncher.launchSearch();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button) {
            onSearchRequested();
        } else if (v.getId() == R.id.all_apps_button) {
            showAppsCustomize(true, ScreenType.Applications, true);
        } else if (v instanceof FolderIcon) {
            Folder folder = ((FolderIcon) v).folder;
            folder.updateContents();
            if (folder.getParent() != null) ((ViewGroup) folder.getParent()).removeView(folder);
            folderDialog = new AlertDialog.Builder(this).setTitle(folder.info.title)
                    .setView(folder).show();
        } else if (v.getTag() instanceof AppShortcutInfo) {
            startApp(((AppShortcutInfo) v.getTag()).intent);
        }
    }

    /**
     * Starts the app; when it cannot be started, offers its app details instead.
     */
    void startApp(Intent intent) {
        try {
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | SecurityException e) {
            String pkg = intent.getComponent() != null
                    ? intent.getComponent().getPackageName() : intent.getPackage();
            new AlertDialog.Builder(this).setMessage(R.string.app_not_available)
                    .setPositiveButton(R.string.app_info, new ConfirmDialogClickListener(this, 1, pkg))
                    .setNegativeButton(android.R.string.cancel,
                            new ConfirmDialogClickListener(this, 0, pkg))
                    .show();
        }
    }

    static boolean isPicksEntry(Intent intent) {
        return intent != null && intent.getComponent() != null
                && PicksShowAllActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    static boolean isThemeEntry(Intent intent) {
        return intent != null && Intent.ACTION_SET_WALLPAPER.equals(intent.getAction());
    }

    LauncherModel getModel() {
        return model;
    }

    int getCurrentScreenIndex() {
        return workspace.getCurrentScreen();
    }

    AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /**
     * Runs off the UI thread: the launchable apps, the saved items and the widget providers.
     */
    void collectLoadResult(LoadResult result) {
        for (ResolveInfo info : LauncherModel.queryLaunchableApps(this)) {
            ComponentName componentName =
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            result.apps.add(new AppInfoItem(componentName, iconCache.getTitle(componentName)));
        }
        LauncherModel.loadItems(this, iconCache, result);
        for (AppWidgetProviderInfo provider :
                AppWidgetManager.getInstance(this).getInstalledProviders()) {
            result.widgetProviders.computeIfAbsent(provider.provider.getPackageName(),
                    k -> new ArrayList<>()).add(provider);
        }
    }

    void applyLoadResult() {
        model.allAppsList.data = loadResult.apps;
        LauncherModel.folders = loadResult.folders;
        LauncherModel.widgetProviders = loadResult.widgetProviders;
        folderById = LauncherModel.folders;
        for (ItemInfo item : loadResult.items) {
            workspace.addInScreen(createItemView(item), item);
        }
        addBuiltInWidget(new PicksWidget(this), 0, 0, 4, 1);
        addBuiltInWidget(new ClearWidgetView(this), 0, 1, 2, 2);
        addBuiltInWidget(new CleanupWidget(this), 2, 1, 2, 2);
        groupList = loadGroups();
        groupsChanged = true;
        appsCustomizeTabHost.updateTabs();
        refreshAllAppsView();
    }

    private void addBuiltInWidget(View widget, int cellX, int cellY, int spanX, int spanY) {
        ItemInfo info = new ItemInfo();
        info.cellX = cellX;
        info.cellY = cellY;
        info.spanX = spanX;
        info.spanY = spanY;
        workspace.addInScreen(widget, info);
    }

    private View createItemView(ItemInfo item) {
        if (item instanceof FolderInfo) return new FolderIcon(this, (FolderInfo) item);
        if (item instanceof WidgetInfo) {
            WidgetInfo widget = (WidgetInfo) item;
            return appWidgetHost.createView(this, widget.appWidgetId, widget.provider);
        }
        return new BubbleTextView(this, item,
                new BitmapIconDrawable(((AppShortcutInfo) item).getIcon(iconCache)));
    }

    void showAppsCustomize(boolean animated, ScreenType type, boolean b) {
        appsCustomizeTabHost.setVisibility(View.VISIBLE);
    }

    void refreshAllAppsView() {
        appsCustomizeContent.setApps(new ArrayList<>(model.allAppsList.data));
        appsCustomizeContent.refreshPages();
    }

    void onSearchNoticeShown() {
        LauncherSetting.logEvent("searchNotice", "shown");
    }

    void onSearchNoticeConfirmed() {
        searchNoticeDialog = null;
    }

    /**
     * A new folder at the first free cell from the current screen on, saved and shown there.
     */
    FolderInfo addFolder(String title) {
        FolderInfo info = new FolderInfo();
        info.title = title;
        int[] cell = workspace.findFreeCell(getCurrentScreenIndex());
        LauncherModel.addOrMoveItemInDatabase(this, info, -100, cell[0], cell[1], cell[2]);
        workspace.addInScreen(new FolderIcon(this, info), info);
        return info;
    }

    /**
     * The folder's contents become these components, in memory and database; its view and the
     * drawer follow.
     */
    void updateFolderContents(FolderInfo folder, List contents, boolean animate) {
        LauncherModel.deleteItemsInContainer(this, folder.id);
        folder.contents.clear();
        for (Object componentName : contents) {
            AppShortcutInfo item = new AppShortcutInfo((ComponentName) componentName, iconCache);
            LauncherModel.addOrMoveItemInDatabase(this, item, folder.id, 0, folder.contents.size(), 0);
            folder.add(item);
        }
        View view = workspace.getViewForFolder(folder);
        if (view instanceof FolderIcon) ((FolderIcon) view).folder.updateContents();
        refreshAllAppsView();
    }

    /**
     * Stores the wallpaper's average colour and gives the labels black or white, whichever reads
     * on it.
     */
    void onWallpaperChanged() {
        Bitmap wallpaper = BitmapUtils.toBitmap(WallpaperManager.getInstance(this).getDrawable());
        Bitmap small = Bitmap.createScaledBitmap(wallpaper, 8, 8, true);
        long r = 0, g = 0, b = 0;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                int pixel = small.getPixel(x, y);
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
            }
        }
        int color = Color.rgb((int) (r / 64), (int) (g / 64), (int) (b / 64));
        SettingsHelper.saveWallpaperColor(this, color);
        workspace.setLabelColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
    }

    void resetAddInfo() {
        pendingAddCell = null;
        pendingWidget = null;
    }

    /**
     * Binds a new app widget id to the provider, asking the user when binding is not yet
     * allowed, then saves the widget and shows it at the cell.
     */
    void addAppWidgetFromDrop(WidgetInfo info, long container, long screen, int[] cell, int[] span) {
        info.container = container;
        info.screen = (int) screen;
        info.spanX = span[0];
        info.spanY = span[1];
        info.appWidgetId = appWidgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(this)
                .bindAppWidgetIdIfAllowed(info.appWidgetId, info.provider.provider)) {
            completeAddAppWidget(info, cell);
        } else {
            pendingWidget = info;
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, info.appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider.provider),
                    REQUEST_BIND_APPWIDGET);
        }
    }

    private void completeAddAppWidget(WidgetInfo info, int[] cell) {
        LauncherModel.addOrMoveItemInDatabase(this, info, info.container, info.screen, cell[0], cell[1]);
        workspace.addInScreen(createItemView(info), info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BIND_APPWIDGET && resultCode == RESULT_OK && pendingWidget != null) {
            completeAddAppWidget(pendingWidget, pendingAddCell);
            resetAddInfo();
        } else if (requestCode == REQUEST_FAVORITE_APPS && resultCode == RESULT_OK) {
            SettingsHelper.setFavoriteApps(this,
                    data.getStringArrayListExtra(ChoseAppsActivity.EXTRA_APPS));
        } else if ((requestCode == 1105 || requestCode == 1106) && resultCode == RESULT_OK) {
            unlockGuestMode();
        }
    }

    void takeScreenshot() {
        rootLayout.post(new ScreenshotTask(this));
    }

    void unlockGuestMode() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    void prepareHideLauncher() {
        appsCustomizeTabHost.setVisibility(View.GONE);
        if (folderDialog != null) folderDialog.dismiss();
    }

    void showBatterySaver() {
        new AlertDialog.Builder(this).setTitle(R.string.battery_saver_title)
                .setMessage(R.string.battery_saver_message)
                .setPositiveButton(android.R.string.ok, new LauncherDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void onDialogConfirmed() {
        startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }

    /**
     * The app icons on the workspace and in its folders.
     */
    private ArrayList<BubbleTextView> appIcons() {
        ArrayList<BubbleTextView> icons = new ArrayList<>();
        ArrayList<ViewGroup> groups = new ArrayList<>();
        for (int s = 0; s < workspace.getScreenCount(); s++) {
            groups.add(workspace.getScreen(s));
        }
        for (int g = 0; g < groups.size(); g++) {
            for (int i = 0; i < groups.get(g).getChildCount(); i++) {
                View child = groups.get(g).getChildAt(i);
                if (child instanceof FolderIcon) {
                    groups.add(((FolderIcon) child).folder);
                } else if (child.getTag() instanceof AppShortcutInfo) {
                    icons.add((BubbleTextView) child);
                }
            }
        }
        return icons;
    }

    private static String componentOf(BubbleTextView icon) {
        ComponentName componentName = ((AppShortcutInfo) icon.getTag()).intent.getComponent();
        return componentName == null ? null : componentName.flattenToString();
    }

    void updateUnreadCounts() {
        for (BubbleTextView icon : appIcons()) {
            String component = componentOf(icon);
            if (component == null) continue;
            if (component.equals(missedCallSetting)) icon.setUnread(missedCallCount);
            if (component.equals(unreadSmsSetting)) icon.setUnread(unreadSmsCount);
        }
    }

    void updateAppUnread(String component) {
        for (BubbleTextView icon : appIcons()) {
            if (TextUtils.equals(componentOf(icon), component)) {
                icon.setUnread(SettingsHelper.getCountString(this, component));
            }
        }
    }

    void refreshBadgeIcons(boolean show, String mode) {
        for (int s = 0; s < workspace.getScreenCount(); s++) {
            new IconThemeRefresher(this, workspace.getScreen(s), mode, show).run();
        }
    }

    /**
     * The saved groups, a JSON object of title to flattened components, as groups of the
     * model's apps.
     */
    ArrayList<AppGroupInfo> loadGroups() {
        ArrayList<AppGroupInfo> groups = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(SettingsHelper.getAppGroups(this));
            for (Iterator<String> titles = json.keys(); titles.hasNext(); ) {
                AppGroupInfo group = new AppGroupInfo();
                group.title = titles.next();
                JSONArray components = json.getJSONArray(group.title);
                for (int i = 0; i < components.length(); i++) {
                    for (AppInfoItem app : model.allAppsList.data) {
                        if (app.componentName.flattenToString().equals(components.getString(i))) {
                            group.apps.add(app);
                        }
                    }
                }
                groups.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groups;
    }

    void showTeachingView() {
        TextView tip = new TextView(this);
        tip.setText(R.string.teaching_tip);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC000000);
        tip.setOnClickListener(v -> ((ViewGroup) rootLayout).removeView(v));
        ((ViewGroup) rootLayout).addView(tip);
    }
}
