/*
 * Drives the launcher end to end through the base class's start, find, screen and installApp
 * helpers. It covers the default workspace entries and their persistence across a restart, the app
 * drawer's order, group tabs and launching, the details offer for an app that fails to start, the
 * once-only search notice, and folders opening in a dialog. Results are read from the shadow
 * activity's started intents and from the latest shadow alert dialog. getNextStartedActivity
 * consumes each intent it returns, and a dialog must be showing before its buttons are pressed.
 */
package com.mm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mmlauncher.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LauncherTest extends LauncherTestCase {
    /**
     * Returns the titles in adapter order. Every item is cast to AppInfoItem, so a list holding
     * any other item type throws ClassCastException.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((AppInfoItem) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void startShowsTheDefaultItemsAndWidgetsThenTheSavedItems() {
        Launcher launcher = start();
        assertTrue(Launcher.isPicksEntry(((AppShortcutInfo) find(0, "Picks").getTag()).intent));
        assertTrue(Launcher.isThemeEntry(((AppShortcutInfo) find(0, "Themes").getTag()).intent));
        assertTrue(((FolderInfo) find(0, "Games").getTag()).isGameFolder);
        launcher.addFolder("Saved");
        // The activity is destroyed through the stored controller before start builds a new one,
        // so the second start can only show "Saved" if the first activity kept it.
        controller.pause().stop().destroy();

        start();
        assertTrue(find(0, "Saved") instanceof FolderIcon);
        // Seven children: the three default entries checked above, three further views and the one
        // saved folder.
        assertEquals(3 + 3 + 1, screen(0).size());
    }

    @Test
    public void drawerListsAppsByNameWithGroupTabsAndLaunchesOnTap() {
        ComponentName alpha = installApp("com.a", "Alpha", -1);
        installApp("com.b", "beta", -1);
        installApp("com.c", "Charlie", -1);
        // The group maps a tab name to components in package/class form, matching the
        // com.a/com.a.Main component that installApp registers. It is committed before start so
        // that it is present when the launcher loads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_app_groups", "{\"Work\":[\"com.a/com.a.Main\"]}").commit();
        Launcher launcher = start();
        launcher.findViewById(R.id.all_apps_button).performClick();
        assertEquals(View.VISIBLE, launcher.appsCustomizeTabHost.getVisibility());
        ListView list = launcher.appsCustomizeContent.page.appsList;
        // The order ignores case: "beta" sits between "Alpha" and "Charlie", where a plain string
        // compare would put it last. The launcher's own entry is listed as well.
        assertEquals(Arrays.asList("Alpha", "beta", "Charlie", "MM Launcher"), titles(list));

        ViewGroup tabs = launcher.findViewById(R.id.tabs);
        // Tab 0 holds all apps, and tab 1 comes from the Work group set above.
        assertEquals("APPS", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("Work", ((TextView) tabs.getChildAt(1)).getText());
        // getView builds a fresh row for position 0, which is Alpha. Clicking it must start
        // exactly the installed component.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void anAppThatCannotStartOffersItsDetails() {
        installApp("com.a", "Alpha", -1);
        Launcher launcher = start();
        ListView list = launcher.appsCustomizeContent.page.appsList;
        // With the package gone and activity checks on, the shadow cannot resolve the start, so it
        // fails and the dialog appears.
        shadowOf(launcher.getPackageManager()).removePackage("com.a");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getAdapter().getView(0, null, list).performClick();
        // The negative button only closes the dialog. idle runs any posted work so that the null
        // check really means nothing was started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        list.getAdapter().getView(0, null, list).performClick();
        // Checks go off again before the positive button, so the details intent is recorded even
        // though nothing resolves it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data is a package URI built from the app's package name.
        assertEquals("package:com.a", details.getDataString());
    }

    @Test
    public void searchShowsTheNoticeOnceThenStartsEachTime() {
        Launcher launcher = start();
        // The first search starts nothing until the notice's positive button is pressed.
        launcher.findViewById(R.id.search_button).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(shadowOf(launcher).getNextStartedActivity());

        // After a pause and resume, a search starts at once with no new dialog. The final
        // assertion confirms this, because the latest dialog is still the first notice.
        controller.pause().resume();
        launcher.onSearchRequested();
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
        // Once a package with this name is installed, the next search uses that app's own search
        // action instead.
        installApp("com.google.android.googlequicksearchbox", "Google", -1);
        controller.pause().resume();
        launcher.onSearchRequested();
        assertEquals("com.google.android.googlequicksearchbox.GOOGLE_SEARCH",
                shadowOf(launcher).getNextStartedActivity().getAction());
        assertEquals(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFolderOpensOnATapAndLaunchesItsApps() {
        ComponentName alpha = installApp("com.a", "Alpha", -1);
        Launcher launcher = start();
        // Two shortcuts go into Games: one for Alpha and one with a null component.
        // refreshAllAppsView runs after the folder's data changes and before the tap.
        View games = find(0, "Games");
        ((FolderInfo) games.getTag()).add(new AppShortcutInfo(alpha, launcher.iconCache));
        ((FolderInfo) games.getTag()).add(new AppShortcutInfo(null, launcher.iconCache));
        launcher.refreshAllAppsView();
        games.performClick();
        Folder folder = ((FolderIcon) games).folder;
        // The folder opens as a dialog, so its contents are checked through the shadow's latest
        // dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Alpha", ((TextView) folder.getChildAt(0)).getText().toString());
        folder.getChildAt(0).performClick();
        assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
