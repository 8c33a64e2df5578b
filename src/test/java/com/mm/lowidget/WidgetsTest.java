/*
 * Exercises the home-screen widgets on a started launcher: the clear and cleanup memory widgets
 * against a faked available-memory figure, the picks widget's rotation, touch feedback and market
 * links, icon loading from a local HTTP server, picks updates by broadcast, and the picks list
 * screen. setAvailable fixes what ActivityManager reports. run advances the main looper in 15 ms
 * steps so animations finish. Expected memory figures are fractions of the total from
 * MemoryUtils.getTotalMemory.
 */
package com.mm.lowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.cleanupwidget.MemoryUtils;
import com.mm.launcher.LauncherTestCase;
import com.mm.launcher.theme.store.config.AppPicksConfigService;
import com.mm.launcher.util.FileUtils;
import com.mm.mmlauncher.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;

public class WidgetsTest extends LauncherTestCase {
    /**
     * View ids in display order: shown(widget, i) reads IMAGES[i].
     */
    private static final int[] IMAGES = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4};
    /**
     * Read once per test instance; every expected memory figure below is derived from it.
     */
    private final long total = MemoryUtils.getTotalMemory();

    private static void setAvailable(long bytes) {
        // Only availMem is set; the other MemoryInfo fields keep their defaults.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    private static void run(long millis) {
        // The loop ends on SystemClock uptime, which idleFor advances, so millis counts looper
        // time. For example, 6000 ms is about 400 steps. Thread.yield gives worker threads a turn
        // between steps.
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            Thread.yield();
        }
    }

    @Test
    public void clearWidgetShowsUsageAndAnimatesOneReleaseToItsToast() {
        // With half the total available, usage is one half and the circle settles at 180 degrees,
        // half of 360.
        setAvailable(total / 2);
        start();
        ClearWidgetView clear = widget(ClearWidgetView.class);
        waitFor(() -> clear.loadingCircle.getAngle() == 180f);
        // Available rises by total/64, so usage becomes 31/64. The two quick taps give a single
        // release, and the circle ends at 31/64 × 360 = 174.375, which is 180 minus 5.625.
        setAvailable(total / 2 + total / 64);
        clear.getChildAt(0).performClick();
        clear.getChildAt(0).performClick();
        run(6000);
        assertEquals(174.375f, clear.loadingCircle.getAngle(), 0.01f);
        assertEquals(1, ShadowToast.shownToastCount());
        // Keeps only the digits of the toast text. The released megabytes should be (total/64) >>
        // 20, give or take one for rounding.
        int released = Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        assertEquals(total / 64 >> 20, released, 1);
        assertFalse(clear.animating);

        // Memory has not changed since the last release, so a further tap has nothing to free.
        clear.getChildAt(0).performClick();
        run(6000);
        assertEquals("Nothing to release", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) clear.getParent()).removeView(clear);
        // Once the view is detached, scheduling on its timer throws IllegalStateException, which
        // java.util.Timer does after it has been cancelled.
        Timer timer = ReflectionHelpers.getField(clear, "timer");
        assertThrows(IllegalStateException.class, () -> timer.schedule(null, 0));
    }

    @Test
    public void cleanupWidgetCountsDownAndUpToTheNewUsageThenTellsTheRelease() {
        setAvailable(total / 2);
        start();
        CleanupWidget cleanup = widget(CleanupWidget.class);
        // With half the total available, the bar reads 50.
        assertEquals(50, cleanup.progressBar.getProgress());
        // With three quarters available, the target is 25. After the first tap and 300 ms, the bar
        // has already moved down from 50.
        setAvailable(total * 3 / 4);
        cleanup.performClick();
        run(300);
        assertTrue(cleanup.progressBar.getProgress() < 50);
        cleanup.performClick();
        // Each poll runs 15 ms of looper time inside waitFor's own rounds, so the wait ends once
        // the first toast appears.
        waitFor(() -> {
            run(15);
            return ShadowToast.shownToastCount() > 0;
        });
        assertEquals(25, cleanup.progressBar.getProgress());
        assertEquals(1, ShadowToast.shownToastCount());
        // The two figures are each floored to whole megabytes before subtracting, so the text can
        // differ by one from (total/4) >> 20.
        assertEquals("Released " + ((total * 3 / 4 >> 20) - (total / 2 >> 20)) + " MB", ShadowToast.getTextOfLatestToast());
    }

    private static PickItem shown(View widget, int image) {
        // Each image view's tag is the IconLoadTask that filled it, and its item is the pick shown
        // there.
        return ((IconLoadTask) widget.findViewById(IMAGES[image]).getTag()).item;
    }

    private PicksWidget widget() {
        start();
        return widget(PicksWidget.class);
    }

    private static ListView list(PicksShowAllActivity activity) {
        // The list is the first child of the screen's content view.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void widgetShowsFourPicksFromANewStartEachTimeAndOpensATappedOne() {
        PicksWidget widget = widget();
        ArrayList<String> titles = new ArrayList<>();
        // Titles in the static picks order. The modulo below assumes six picks.
        for (Object item : PicksWidget.picks) titles.add(((PickItem) item).title);
        String last = shown(widget, 0).title;
        for (int i = 0; i < 20; i++) {
            // Each tap must change the first pick, and the other three follow on from it,
            // wrapping: a start of 4 shows picks 4, 5, 0 and 1.
            widget.findViewById(R.id.img_down_onclick_5).performClick();
            int start = titles.indexOf(shown(widget, 0).title);
            assertNotEquals(last, titles.get(start));
            for (int image = 1; image < 4; image++) {
                assertEquals(titles.get((start + image) % 6), shown(widget, image).title);
            }
            last = titles.get(start);
        }
        assertFalse(widget.rotatePicks());
        widget.focusCount = 21;
        assertTrue(widget.rotatePicks());

        ImageView image = widget.findViewById(R.id.img_2);
        // A down event adds a colour filter, and the matching up event removes it and opens the
        // pick. img_2 is index 1, so the market link carries that pick's package.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(image.getColorFilter());
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(image.getColorFilter());
        assertEquals("market://details?id=" + shown(widget, 1).packageName,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void iconsComeFromTheFileThenTheServerThenTheDrawable() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the preference URL.
        // Each request is answered with the bytes of the file under stubs/picks-server at the
        // request path.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/picks-server" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_picks_server_url", "http://localhost:" + server.getAddress().getPort() + "/").commit();
        PicksWidget widget = widget();
        // The widget's own loads end first, so that none of them reads a half-written icon.
        for (int id : new int[] {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4}) {
            ((IconLoadTask) widget.findViewById(id).getTag()).get();
        }
        ArrayList<PickItem> picks = PicksWidget.picks;
        // firefox loads from the server and keeps a file at iconPath, so it still loads after the
        // server stops. wikipedia loads but leaves no file, so it fails once the server is gone.
        // termux yields no bitmap without the server and falls back to the default icon.
        PickItem firefox = picks.get(1), wikipedia = picks.get(5), termux = picks.get(3);
        assertEquals(0xFFFB8C00, PicksWidget.loadBitmap(firefox).getPixel(24, 24));
        assertTrue(FileUtils.exists(firefox.iconPath));
        assertNotNull(PicksWidget.loadBitmap(wikipedia));
        assertFalse(FileUtils.exists(wikipedia.iconPath));
        // stop(0) closes the server at once, so later loads can only come from files.
        server.stop(0);
        assertNotNull(PicksWidget.loadBitmap(firefox));
        assertNull(PicksWidget.loadBitmap(wikipedia));
        assertNull(PicksWidget.loadBitmap(termux));
        assertEquals(0xFFE53935, PicksWidget.loadDefaultIcon(widget, termux).getPixel(24, 24));
    }

    @Test
    public void updatedPicksShowAtOnceInTheWidgetAndOnThePicksScreen() throws Exception {
        PicksWidget widget = widget();
        // The screen is already open before the update, so the test sees it refresh in place.
        ActivityController<PicksShowAllActivity> screen = Robolectric.buildActivity(PicksShowAllActivity.class).setup();
        // A one-entry picks.json replaces the list. The broadcast makes both the widget and the
        // open screen show it without a restart.
        Files.write(new File(widget.context.getFilesDir(), "picks.json").toPath(),
                "[{\"title\": \"Notes\", \"package\": \"org.notes\"}]".getBytes());
        send(new Intent("com.mm.launcher.ACTION_UPDATE_APP_PICKS"));
        assertEquals("Notes", shown(widget, 0).title);
        assertEquals(1, list(screen.get()).getAdapter().getCount());
        screen.pause();
    }

    @Test
    public void picksScreenTurnsTheTopPicksAndOpensAndLogsAPick() {
        // The badge flag is set before the screen opens, and opening the screen clears it, as the
        // first assertion shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(AppPicksConfigService.PREF_PICKS_ICON_BADGE, true).commit();
        ActivityController<PicksShowAllActivity> screen = Robolectric.buildActivity(PicksShowAllActivity.class).setup();
        PicksShowAllActivity activity = screen.get();
        assertFalse(AppPicksConfigService.hasPicksIconBadge(activity));
        ListView list = list(activity);
        PicksFirstView first = (PicksFirstView) list.getAdapter().getView(0, null, list);
        // Three indicators for the top pager's pages. The wait gives the pager up to about five
        // seconds to advance by itself to page 1.
        assertEquals(3, first.indicatorLayout.getChildCount());
        waitFor(() -> first.getCurrentItem() == 1);
        // Row 1 is the first pick below the top pager. Tapping it opens its market page and logs a
        // line under the LauncherSetting tag.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("AntennaPod", ((TextView) row.findViewById(R.id.titleId)).getText());
        row.performClick();
        assertEquals("market://details?id=de.danoeh.antennapod",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("clickInsideItem: AntennaPod", ShadowLog.getLogsForTag("LauncherSetting").get(0).msg);
        screen.pause();
    }
}
