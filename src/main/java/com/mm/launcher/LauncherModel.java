/*
 * Keeps the launcher's saved layout in one SQLite table and turns its rows back into item objects.
 * Writes go through addOrMoveItemInDatabase, which sets an item's position and then inserts or
 * updates its row. loadItems reads every row, writing the default items first when the table is
 * empty, collects the folders, and then places each item on the desktop or in its folder within
 * the given LoadResult. checkGameUpdate works on the static folders map rather than on a
 * LoadResult, so that map must already hold the folders it should fill. Every database call opens
 * its own helper and closes it when done.
 */
package com.mm.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.lowidget.PicksShowAllActivity;
import com.mm.mmlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据模型: the apps, the folders and the items saved in the launcher's database.
 */
final class LauncherModel {
    private static final String TABLE = "items";
    /**
     * These codes are saved in the itemType column and compared again in loadItems, so changing
     * one would make rows that are already saved load as the wrong kind.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_FOLDER = 1;
    private static final int TYPE_WIDGET = 2;
    /**
     * loadItems reads the cursor by position (0 is _id, 9 is intent, 10 is appWidgetId), so the
     * order of this array must stay in step with those indexes.
     */
    private static final String[] COLUMNS = {"_id", "itemType", "container", "screen", "cellX",
            "cellY", "spanX", "spanY", "title", "intent", "appWidgetId"};

    /**
     * Folders by row id, read by getFolderById and checkGameUpdate; nothing in this class fills
     * it, and loadItems fills LoadResult.folders instead.
     */
    static Map<Long, FolderInfo> folders = new HashMap<>();
    /**
     * Installed app widget providers by package name.
     */
    static Map<String, List<AppWidgetProviderInfo>> widgetProviders = new HashMap<>();
    final AllAppsList allAppsList = new AllAppsList();

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // The schema is at version 1 and onUpgrade does nothing, so a version bump would keep
            // the old table as it is.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemType INTEGER,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER, spanY INTEGER, title TEXT, intent TEXT, appWidgetId INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static FolderInfo getFolderById(long id) {
        return folders.get(id);
    }

    /**
     * Flags 0 asks for every activity that matches MAIN plus LAUNCHER, which means every activity
     * that shows in an app list.
     */
    static List<ResolveInfo> queryLaunchableApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Places the item and saves it: a new item is inserted and takes its row id, a saved one is
     * updated.
     */
    static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        // The item object is updated before the write, so the caller's copy shows the new place
        // even if the database call fails.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        // FolderInfo is tested before WidgetInfo, and every other ItemInfo is saved as TYPE_APP.
        values.put("itemType", item instanceof FolderInfo ? TYPE_FOLDER
                : item instanceof WidgetInfo ? TYPE_WIDGET : TYPE_APP);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("title", item.title);
        if (item instanceof AppShortcutInfo) {
            // The intent is stored as a URI string built with toUri(0), and loadItems rebuilds it
            // with Intent.parseUri using the same flag.
            values.put("intent", ((AppShortcutInfo) item).intent.toUri(0));
        } else if (item instanceof WidgetInfo) {
            values.put("appWidgetId", ((WidgetInfo) item).appWidgetId);
        }
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // A negative id marks an item that has not been saved yet. SQLiteDatabase.insert
            // returns -1 on failure, so a failed insert leaves the id negative and the next call
            // tries to insert again.
            if (item.id < 0) {
                item.id = db.insert(TABLE, null, values);
            } else {
                db.update(TABLE, values, "_id=?", new String[]{String.valueOf(item.id)});
            }
        }
    }

    /**
     * Removes every row whose container is this id, for example the apps inside a folder. The
     * folder's own row stays, because its container column holds its parent and not its own id.
     */
    static void deleteItemsInContainer(Context context, long container) {
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            helper.getWritableDatabase().delete(TABLE, "container=?",
                    new String[]{String.valueOf(container)});
        }
    }

    /**
     * Reads the saved items into the result: folders with their contents, and the items on the
     * desktop. On the first run the default items are written first.
     */
    static void loadItems(Context context, IconCache iconCache, LoadResult result) {
        ArrayList<ItemInfo> all = new ArrayList<>();
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The defaults are written before the query runs, so on a first start they are read
            // back in this same pass.
            if (DatabaseUtils.queryNumEntries(db, TABLE) == 0) {
                addDefaultItems(context, iconCache);
            }
            long[] gameFolderIds = SettingsHelper.getGameFolderIds(context);
            // Rows come in _id order. Folder membership is settled in the second loop below, so a
            // folder row does not have to come before its contents.
            try (Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, "_id")) {
                while (c.moveToNext()) {
                    ItemInfo item;
                    if (c.getInt(1) == TYPE_FOLDER) {
                        item = new FolderInfo();
                    } else if (c.getInt(1) == TYPE_WIDGET) {
                        AppWidgetProviderInfo provider =
                                AppWidgetManager.getInstance(context).getAppWidgetInfo(c.getInt(10));
                        // If a widget's provider is no longer installed, getAppWidgetInfo returns
                        // null and the row is skipped. The row stays in the table, so the widget
                        // comes back if its provider returns.
                        if (provider == null) continue;
                        item = new WidgetInfo(provider);
                        ((WidgetInfo) item).appWidgetId = c.getInt(10);
                    } else {
                        // A malformed intent string throws URISyntaxException and ends the whole
                        // load as an IllegalStateException; both try-with-resources blocks still
                        // close the cursor and the helper.
                        Intent intent = Intent.parseUri(c.getString(9), 0);
                        item = new AppShortcutInfo(intent.getComponent(), iconCache);
                        ((AppShortcutInfo) item).intent = intent;
                    }
                    item.id = c.getLong(0);
                    item.container = c.getLong(2);
                    item.screen = c.getInt(3);
                    item.cellX = c.getInt(4);
                    item.cellY = c.getInt(5);
                    item.spanX = c.getInt(6);
                    item.spanY = c.getInt(7);
                    item.title = c.getString(8);
                    if (item instanceof FolderInfo) {
                        // A folder is marked as a game folder when its row id is one of the ids
                        // saved in settings.
                        for (long id : gameFolderIds) {
                            if (id == item.id) ((FolderInfo) item).isGameFolder = true;
                        }
                        result.folders.put(item.id, (FolderInfo) item);
                    }
                    all.add(item);
                }
            } catch (java.net.URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        // The second pass begins here. A container of -100 is the one the default items are saved
        // with and puts the item in the desktop list. An app shortcut whose container is a loaded
        // folder's id goes into that folder: a row with container 3 goes into folder 3. Any other
        // item, such as a widget that points at a folder, is left out of the result.
        for (ItemInfo item : all) {
            FolderInfo folder = result.folders.get(item.container);
            if (item.container == -100) {
                result.items.add(item);
            } else if (folder != null && item instanceof AppShortcutInfo) {
                folder.add((AppShortcutInfo) item);
            }
        }
    }

    /**
     * The picks entry, the theme entry and a Games folder, whose id becomes the game-folder id.
     */
    private static void addDefaultItems(Context context, IconCache iconCache) {
        // All three defaults go on screen 0, row 3, in cells 0, 1 and 2 on the -100 container.
        AppShortcutInfo picks = new AppShortcutInfo(
                new ComponentName(context, PicksShowAllActivity.class), iconCache);
        addOrMoveItemInDatabase(context, picks, -100, 0, 0, 3);
        AppShortcutInfo theme = new AppShortcutInfo(null, iconCache);
        theme.intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        theme.title = context.getString(R.string.theme_title);
        addOrMoveItemInDatabase(context, theme, -100, 0, 1, 3);
        FolderInfo games = new FolderInfo();
        games.title = context.getString(R.string.games_folder_title);
        addOrMoveItemInDatabase(context, games, -100, 0, 2, 3);
        // The Games folder gets its id from the insert in the line above. That one id then
        // replaces any saved list of game folder ids.
        SettingsHelper.setGameFolderIds(context, new long[]{games.id});
    }

    /**
     * Adds each installed game that a game folder lacks to that folder, then tells the launcher to
     * refresh the folders' views.
     */
    static void checkGameUpdate(Context context) {
        IconCache iconCache = new IconCache(context);
        List<ResolveInfo> apps = queryLaunchableApps(context);
        // Only game folders present in the static folders map are filled; ids with no entry there
        // are skipped.
        for (long id : SettingsHelper.getGameFolderIds(context)) {
            FolderInfo folder = folders.get(id);
            if (folder == null) continue;
            for (ResolveInfo app : apps) {
                // Only apps whose ApplicationInfo category is CATEGORY_GAME are considered.
                if (app.activityInfo.applicationInfo.category != ApplicationInfo.CATEGORY_GAME) continue;
                ComponentName componentName =
                        new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                boolean present = false;
                // An app counts as present when some folder item's intent names the same
                // component.
                for (AppShortcutInfo item : folder.contents) {
                    present |= componentName.equals(item.intent.getComponent());
                }
                if (!present) {
                    AppShortcutInfo item = new AppShortcutInfo(componentName, iconCache);
                    // The new item's cellX is the folder's size before it is added. With 4 apps
                    // already in the folder, the new game is saved at cellX 4, cellY 0. It is
                    // added to the folder next, so a second new game in the same pass gets 5.
                    addOrMoveItemInDatabase(context, item, id, 0, folder.contents.size(), 0);
                    folder.add(item);
                }
            }
        }
        // This broadcast is sent on every call, even when no app was added.
        context.sendBroadcast(new Intent("com.mm.launcher.UPDATA_GAME_FOLDER_ACTION"));
    }
}
