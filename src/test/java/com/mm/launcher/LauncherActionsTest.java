/*
 * Robolectric tests that drive the launcher through its broadcast actions. Each test starts a
 * Launcher, sends intents and checks the resulting views, preferences, started activities or
 * static fields. Chooser and unlock screens are built from the launcher's recorded
 * start-for-result, and their result is fed back with receiveResult. Some tests restart the
 * launcher to show that a change was stored. Static fields such as the capture flags, badge flags
 * and current ad live across tests, so each test sets the ones it relies on.
 */
package com.mm.launcher;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.ad.BatMobiAdService;
import com.mm.launcher.hide.ChoseCustomItemActivity;
import com.mm.launcher.locker.UnlockPatternActivity;
import com.mm.loscreenshot.HidenActivity;
import com.mm.loscreenshot.service.ScreenShotService;
import com.mm.mmlauncher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class LauncherActionsTest extends LauncherTestCase {
    /**
     * Default preferences of the test application; the tests write keys here and expect the
     * launcher to act on them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * listFiles gives null when the Screenshots folder does not exist; an empty array keeps the
     * counts valid.
     */
    private static File[] shots() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots").listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * An item's icon is its top compound drawable, and the cast expects a BitmapDrawable.
     */
    private static Bitmap icon(String title) {
        return ((BitmapDrawable) ((TextView) find(0, title)).getCompoundDrawables()[1]).getBitmap();
    }

    /**
     * Builds and fully sets up the activity the launcher requested, then returns the first view
     * its layout put under the content frame.
     */
    private static ViewGroup content(Class<? extends Activity> type, IntentForResult request) {
        Activity activity = Robolectric.buildActivity(type, request.intent).setup().get();
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A folder request with a title and a list of components, which may contain null.
     */
    private static Intent folder(String title, ComponentName... apps) {
        return action("ACTION_DRAWER_ADD_FOLDER_EVENT").putExtra("intent_key_title", title)
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<>(asList(apps)));
    }

    /**
     * Runs the current launcher through pause, stop and destroy before starting a new one, so only
     * stored data carries over.
     */
    private Launcher restart() {
        controller.pause().stop().destroy();
        return start();
    }

    @Test
    public void addFolderEventSavesAFolderOfThePickedAppsAndTheDrawerDropsThem() {
        ComponentName a = installApp("com.a", "Alpha", -1);
        ComponentName b = installApp("com.b", "Beta", -1);
        start();
        // A folder whose only app is null is not created.
        send(folder("None", (ComponentName) null));
        assertNull(find(0, "None"));
        // With one real app the folder is created and can be found in LauncherModel by its id.
        send(folder("Mine", a, null));
        FolderInfo mine = (FolderInfo) find(0, "Mine").getTag();
        assertSame(mine, LauncherModel.getFolderById(mine.id));
        // Without the refresh extra the drawer list keeps its two entries.
        assertEquals(2, AppsCustomizePagedView.allApps.size());
        send(folder("Two", b, a).putExtra("extra_refresh_allapps_view", true));
        // With the refresh extra the drawer list is rebuilt and holds one entry.
        assertEquals(1, AppsCustomizePagedView.allApps.size());

        // After a restart the stored folder keeps its order, Beta first, with the second app at
        // cellY 1.
        restart();
        FolderInfo two = (FolderInfo) find(0, "Two").getTag();
        assertEquals(b, two.contents.get(0).intent.getComponent());
        assertEquals(1, two.contents.get(1).cellY);
    }

    @Test
    public void choosersCheckTheSavedAppsAndSaveTheNewChoice() {
        installApp("com.a", "Alpha", -1);
        Launcher launcher = start();
        // The saved favourites string is what marks com.a as checked when the chooser opens.
        send(action("ACTION_TOUCHER_ADD_FAVORITE_APPS")
                .putExtra("extra_toucher_add_favorite_apps_strings", "com.a/com.a.Main;"));
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        ListView list = (ListView) content(ChoseAppsActivity.class, request);
        assertEquals("Favourite apps", ((Activity) list.getContext()).getTitle());
        assertTrue(list.isItemChecked(0));
        // Row 1 is checked as well, and a click on the view for adapter position 2 ends the
        // choice; its result is then handed back to the launcher.
        list.setItemChecked(1, true);
        list.getAdapter().getView(2, null, list).performClick();
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK,
                shadowOf((Activity) list.getContext()).getResultIntent());
        // Both choices are saved in list order, ';'-joined, with no trailing separator.
        assertEquals("com.a/com.a.Main;com.mm.mmlauncher/com.mm.launcher.Launcher",
                prefs.getString("pref_favorite_apps", null));

        prefs.edit().putString("pref_lo_tools_apps", "com.a/com.a.Main").commit();
        send(action("ACTION_LOTOOL_SELECT"));
        list = (ListView) content(ChoseCustomItemActivity.class, shadowOf(launcher).getNextStartedActivityForResult());
        assertEquals("Tools", ((Activity) list.getContext()).getTitle());
        assertTrue(list.isItemChecked(0));
        list.setItemChecked(0, false);
        list.getAdapter().getView(2, null, list).performClick();
        // Unchecking the only tool saves an empty string, not null.
        assertEquals("", prefs.getString("pref_lo_tools_apps", null));
    }

    @Test
    public void brightnessIsSavedAndAppliedOrOnlyAppliedOrLeftToTheSystem() {
        Launcher launcher = start();
        // 51 / 255 gives a window brightness of 0.2.
        send(action("ACTION_TOUCHER_CHANGE_BRIGHTNESS").putExtra("extra_change_brightness_progress", 51));
        assertEquals(0.2f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        // The update action changes only the window: 255 gives 1, and the stored setting stays 51.
        send(action("ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS").putExtra("extra_change_brightness_progress", 255));
        assertEquals(1f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        // Without the extra the window override is cleared to -1, and the system setting still
        // holds the 51 from the first send.
        send(action("ACTION_TOUCHER_CHANGE_BRIGHTNESS"));
        assertEquals(-1f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void hiddenAppsChangeReplacesTheFolderContents() {
        ComponentName a = installApp("com.a", "Alpha", -1);
        start();
        // The Games folder's id is sent together with a one-element list of new contents; the two
        // lists match by position.
        int games = (int) ((FolderInfo) find(0, "Games").getTag()).id;
        send(action("ACTION_HIDE_APPS_CHANGE").putExtra("extra_hide_apps_change_folder_contents",
                        new ArrayList<>(asList(new ArrayList<>(asList(a)))))
                .putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", new ArrayList<>(asList(games))));
        // The open folder view and the stored folder info both hold Alpha afterwards.
        assertEquals("Alpha", ((TextView) ((FolderIcon) find(0, "Games")).folder.getChildAt(0)).getText());
        assertEquals(a, ((FolderInfo) find(0, "Games").getTag()).contents.get(0).intent.getComponent());
    }

    @Test
    public void wallpaperChangeStoresItsColourAndKeepsLabelsReadable() throws Exception {
        start();
        // A white wallpaper is stored as its colour and switches the labels to black.
        setWallpaper(40, 40, Color.WHITE);
        send(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        assertEquals(Color.WHITE, prefs.getInt("pref_wallpaper_color", 0));
        assertEquals(Color.BLACK, ((TextView) find(0, "Themes")).getCurrentTextColor());
    }

    @Test
    public void gestureCoverWidgetEventDropsOnlyThatComponentsWidgets() {
        // Entries have the form component:id;. Dropping a/a.W removes its entry from the
        // preference and leaves only id 7 in the launcher's list.
        prefs.edit().putString("KEY_GESTURE_WIDGET_CN_ID", "a/a.W:12;b/b.X:7;").commit();
        Launcher launcher = start();
        send(action("ACTION_GESTURE_COVER_WIDGET_EVENT").putExtra("extra_widget_componentname", new ComponentName("a", "a.W")));
        assertEquals("b/b.X:7;", prefs.getString("KEY_GESTURE_WIDGET_CN_ID", null));
        assertEquals(asList(7), launcher.gestureWidgetIds);
    }

    @Test
    public void customWidgetIsBoundThroughTheRequestAndShownAtItsCell() {
        installApp("com.w", "Weather", -1);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.w", "com.w.Provider");
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        Launcher launcher = start();
        // With binding not allowed, the launcher first starts something in com.w and then asks for
        // ACTION_APPWIDGET_BIND.
        shadowOf(AppWidgetManager.getInstance(launcher)).setAllowedToBindAppWidgets(false);
        send(action("ACTION_ADD_CUSTOM_WIDGET_EVENT").putExtra("extra_widget_componentname", provider.provider)
                .putExtra("extra_widget_screen", 1L).putExtra("extra_widget_cell", new int[]{1, 2})
                .putExtra("extra_widget_span", new int[]{2, 1}));
        assertEquals("com.w", shadowOf(launcher).getNextStartedActivityForResult().intent.getPackage());
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, request.intent.getAction());
        // Returning RESULT_OK for the bind places the widget on screen 1 at cell (1, 2) with span
        // 2×1.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        WidgetInfo widget = (WidgetInfo) screen(1).get(0).getTag();
        assertEquals(asList(1, 2, 2, 1), asList(widget.cellX, widget.cellY, widget.spanX, widget.spanY));
    }

    @Test
    public void themeIsSavedAndKidZoneFollowed() {
        Launcher launcher = start();
        // Package and name are saved under separate keys; the kid-zone actions set and then clear
        // inKidZone.
        send(action("ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "com.t").putExtra("EXTRA_THEME_NAME", "Night"));
        assertEquals("com.t Night", prefs.getString("pref_theme_package", "") + " " + prefs.getString("pref_theme_name", ""));
        send(action("ACTION_KIDZONE_ACTIVITY"));
        assertTrue(launcher.inKidZone);
        send(action("ACTION_KIDZONE_FINISH"));
        assertFalse(launcher.inKidZone);
    }

    @Test
    public void guestModeUnlocksAtOnceOrAfterTheRightPassword() {
        Launcher launcher = start();
        launcher.showAppsCustomize(false, ScreenType.Applications, true);
        // Hiding closes the drawer and makes the root invisible; with no password, unlocking shows
        // it again at once.
        send(action("ACTION_HIDE_LAUNCHER_VIEW"));
        assertEquals(View.GONE, launcher.appsCustomizeTabHost.getVisibility());
        assertEquals(View.INVISIBLE, launcher.rootLayout.getVisibility());
        send(action("ACTION_UNLOCK_GUEST_MODE"));
        assertEquals(View.VISIBLE, launcher.rootLayout.getVisibility());

        // With password 159 in pattern mode, unlocking starts the unlock screen with request code
        // 1106.
        prefs.edit().putString("pref_guest_password", "159").putBoolean("pref_guest_password_pattern", true).commit();
        send(action("ACTION_HIDE_LAUNCHER_VIEW"));
        send(action("ACTION_UNLOCK_GUEST_MODE"));
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1106, request.requestCode);
        ViewGroup unlock = content(UnlockPatternActivity.class, request);
        ViewGroup cells = (ViewGroup) unlock.getChildAt(1);
        // Cell 0 alone is wrong and shows a toast.
        cells.getChildAt(0).performClick();
        unlock.getChildAt(2).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // Cells 0, 4 and 8 are the digits 1, 5 and 9, which match the stored 159.
        for (int cell : new int[]{0, 4, 8}) cells.getChildAt(cell).performClick();
        unlock.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) unlock.getContext()).getResultCode());
        // The launcher stays hidden until the unlock result reaches it.
        assertEquals(View.INVISIBLE, launcher.rootLayout.getVisibility());
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, launcher.rootLayout.getVisibility());

        // Text mode uses request code 1105, and the right text finishes the unlock screen.
        prefs.edit().putBoolean("pref_guest_password_pattern", false).commit();
        send(action("ACTION_UNLOCK_GUEST_MODE"));
        request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1105, request.requestCode);
        unlock = content(UnlockPatternActivity.class, request);
        ((EditText) unlock.getChildAt(0)).setText("159");
        unlock.getChildAt(1).performClick();
        assertTrue(((Activity) unlock.getContext()).isFinishing());
    }

    @Test
    public void batterySaverDialogOpensTheSettings() {
        Launcher launcher = start();
        send(action("ACTION_ACTIVITY_BATTERY_SAVER"));
        // The positive button opens the battery saver settings once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void unreadCountsShowOnTheSetAppsIcons() {
        ComponentName phone = installApp("com.phone", "Phone", -1);
        ComponentName sms = installApp("com.sms", "Sms", -1);
        ComponentName mail = installApp("com.mail", "Mail", -1);
        Launcher launcher = start();
        FolderIcon games = (FolderIcon) find(0, "Games");
        // The three apps go into Games in this order, so their counts read 3, 5, 7.
        launcher.updateFolderContents((FolderInfo) games.getTag(), asList(phone, sms, mail), false);
        // Call and SMS counts come from their own string keys; the mail count is stored under the
        // mail component's flattened name.
        prefs.edit().putString("pref_missed_call_app", phone.flattenToString())
                .putString("pref_more_missed_call_count_string", "3")
                .putString("pref_unread_sms_app", sms.flattenToString())
                .putString("pref_more_unread_sms_count_string", "5")
                .putString(mail.flattenToString(), "7").commit();
        send(action("ACTION_UPDATE_UNREAD"));
        send(action("ACTION_UNREAD_UPDATE_APP").putExtra("extra_app_componentname", mail.flattenToString()));
        for (int i = 0; i < 3; i++) {
            assertEquals("357".substring(i, i + 1), ((BubbleTextView) games.folder.getChildAt(i)).getUnread());
        }
        // An app with no count shows no unread value.
        assertNull(((BubbleTextView) find(0, "Themes")).getUnread());
    }

    @Test
    public void badgeFlagsRedrawOnlyTheirEntrysIcon() {
        // Icons are scaled by 1.5, so width w becomes w * 3 / 2; the badge is checked as a red
        // pixel 8 px in from the top-right corner.
        prefs.edit().putFloat("pref_desktop_icon_scale", 1.5f).putBoolean("pref_theme_icon_badge", true).commit();
        start();
        // The shown flags are reset so that both change actions redraw.
        Launcher.themeIconBadgeShown = false;
        Launcher.picksIconBadgeShown = false;
        Bitmap picks = icon("Picks");
        int width = icon("Themes").getWidth();
        send(action("ACTION_LO_THEME_ICON_CHANGE"));
        send(action("ACTION_LO_PICKS_ICON_CHANGE"));
        assertEquals(width * 3 / 2, icon("Themes").getWidth());
        assertEquals(Color.RED, icon("Themes").getPixel(width * 3 / 2 - 8, 8));
        // The picks flag is not set, so the picks icon keeps the very same bitmap.
        assertSame(picks, icon("Picks"));

        // Swapping the flags removes the theme badge and draws the picks badge.
        prefs.edit().putBoolean("pref_theme_icon_badge", false).putBoolean("pref_picks_icon_badge", true).commit();
        send(action("ACTION_LO_THEME_ICON_CHANGE"));
        send(action("ACTION_LO_PICKS_ICON_CHANGE"));
        assertNotEquals(Color.RED, icon("Themes").getPixel(width * 3 / 2 - 8, 8));
        assertEquals(Color.RED, icon("Picks").getPixel(width * 3 / 2 - 8, 8));
    }

    @Test
    public void groupsChangeRebuildsTabsAndLists() {
        installApp("com.a", "Alpha", -1);
        installApp("com.b", "Beta", -1);
        Launcher launcher = start();
        prefs.edit().putString("pref_app_groups", "{\"Fun\":[\"com.b/com.b.Main\"]}").commit();
        // Fun holds only com.b, so its tab, the second, lists Beta alone.
        send(action("ACTION_GROUPS_CHANGE"));
        ((ViewGroup) launcher.findViewById(R.id.tabs)).getChildAt(1).performClick();
        ListView list = launcher.appsCustomizeContent.page.appsList;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta", ((AppInfoItem) list.getAdapter().getItem(0)).title);
    }

    @Test
    public void allAppsOpensTheDrawerAndTheTipGoesOnATap() {
        Launcher launcher = start();
        send(action("ACTION_ALL_APPS"));
        assertEquals(View.VISIBLE, launcher.appsCustomizeTabHost.getVisibility());
        ViewGroup root = (ViewGroup) launcher.rootLayout;
        // The tip is added as the root's third child, and a tap on it leaves two children again.
        send(action("ACTION_SHOW_TEACHING_VIEW"));
        root.getChildAt(2).performClick();
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void adIsLoadedOnceAndHandedOnOnlyWhenEnabled() {
        Launcher launcher = start();
        // With ads off the update leaves the current ad null.
        BatMobiAdService.currentAd = null;
        send(action("ACTION_UPDATA_BATMOBIAD"));
        assertNull(BatMobiAdService.currentAd);
        prefs.edit().putBoolean("pref_ad_enabled", true).commit();
        send(action("ACTION_UPDATA_BATMOBIAD"));
        // Once ads are on, a further update passes on the same ad object that was already loaded.
        Object ad = launcher.batMobiAd;
        send(action("ACTION_UPDATA_BATMOBIAD"));
        assertSame(ad, BatMobiAdService.currentAd);
    }

    @Test
    public void anInstalledGameJoinsTheGamesFolderAndItsView() {
        installApp("com.a", "Alpha", -1);
        start();
        ComponentName game = installApp("com.game", "Game", ApplicationInfo.CATEGORY_GAME);
        // A game installed after start joins Games after the check action once background work has
        // run.
        send(action("CHECK_GAME_UPDATE_ACTION"));
        idle();
        Folder games = ((FolderIcon) find(0, "Games")).folder;
        assertEquals(1, games.getChildCount());
        assertEquals("Game", ((TextView) games.getChildAt(0)).getText());

        // The game is still in the folder after a restart, so it was stored.
        restart();
        assertEquals(game, ((FolderInfo) find(0, "Games").getTag()).contents.get(0).intent.getComponent());
    }

    @Test
    public void theServiceCapturesTheLauncherOverItsWallpaperThenTheProgressCloses() throws Exception {
        Launcher launcher = start();
        View window = launcher.getWindow().getDecorView();
        // The wallpaper is twice as wide as the window, so the shot must take only a window-sized
        // part of it.
        setWallpaper(window.getWidth() * 2, window.getHeight(), Color.BLUE);
        // Starting the service sets the flags at once; the capture and the progress activity
        // follow once the looper has run.
        Robolectric.buildService(ScreenShotService.class).startCommand(0, 1);
        assertTrue(ScreenShotService.capturing);
        idle();
        Intent progress = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HidenActivity.class.getName(), progress.getComponent().getClassName());
        Bitmap shot = BitmapFactory.decodeFile(shots()[0].getPath());
        assertEquals(window.getWidth(), shot.getWidth());
        // The right edge at three quarters of the height shows the blue wallpaper.
        assertEquals(Color.BLUE, shot.getPixel(window.getWidth() - 1, window.getHeight() * 3 / 4));
        // A point near the bottom left is not blue, so the shot shows the launcher drawn over the
        // wallpaper there.
        assertNotEquals(Color.BLUE, shot.getPixel(window.getWidth() / 4, window.getHeight() - 20));

        // The progress activity, built from the launcher's intent, finishes on the dismiss
        // broadcast, and both flags end false.
        Activity hiden = Robolectric.buildActivity(HidenActivity.class, progress).setup().get();
        send(new Intent("com.mm.launcher.util.ACTION_PROGRESSBAR_DISMISS"));
        assertTrue(hiden.isFinishing());
        assertFalse(ScreenShotService.capturing || ScreenShotService.running);
    }

    @Test
    public void aFailedCaptureClearsTheFlagsAndWritesNothing() throws Exception {
        start();
        // A 1×1 wallpaper with a null colour makes the capture fail: the flags are still cleared
        // and no file is written.
        setWallpaper(1, 1, null);
        Robolectric.buildService(ScreenShotService.class).startCommand(0, 1);
        idle();
        assertFalse(ScreenShotService.capturing || ScreenShotService.running);
        assertEquals(0, shots().length);
    }
}
