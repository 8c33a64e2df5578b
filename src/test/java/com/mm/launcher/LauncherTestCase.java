/*
 * Gives the launcher tests one way to start the activity and wait for its load, plus helpers that
 * install fake apps, send broadcasts, set the default wallpaper and read workspace screens. start
 * clears Launcher.loadResult, resets the wallpaper service's static state, builds the activity,
 * keeps its controller and then polls until loadResult is set again. waitFor, idle and send all
 * run the main looper, so callers see posted work already done. screen, widget and find read the
 * static Launcher.workspace, so they need a prior start.
 */
package com.mm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Starts the launcher as a device does and waits for its load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LauncherTestCase {
    /**
     * Holds the controller of the most recent start, so tests can pause, resume or destroy that
     * activity. Each start replaces it.
     */
    protected ActivityController<Launcher> controller;

    protected Launcher start() {
        // Cleared first so that the wait below ends on this start's load, not on a result left by
        // an earlier start.
        Launcher.loadResult = null;
        // The host's wallpaper service holds no wallpaper, and the framework keeps its state in a
        // static: each test starts without the service, so the device's default wallpaper shows.
        ReflectionHelpers.setStaticField(WallpaperManager.class, "sGlobals", null);
        ReflectionHelpers.callStaticMethod(WallpaperManager.class, "initGlobals",
                ReflectionHelpers.ClassParameter.from(IWallpaperManager.class, null),
                ReflectionHelpers.ClassParameter.from(Looper.class, Looper.getMainLooper()));
        controller = Robolectric.buildActivity(Launcher.class).setup();
        waitFor(() -> Launcher.loadResult != null);
        return controller.get();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of a 10 ms park, about five seconds of wall time, each followed by
        // running every main-looper message due now. The condition is tested before each round, so
        // one that already holds costs no wait.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tested once more after the loop, so a condition met during the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void send(Intent intent) {
        // idle runs receivers queued on the main looper before the caller checks results.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /**
     * Makes a solid bitmap of this size and colour the device's default wallpaper; with no colour,
     * a file that is no image.
     */
    protected static void setWallpaper(int width, int height, Integer color) throws IOException {
        File file = File.createTempFile("wallpaper", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // With no colour, nothing is compressed, so the temp file stays empty.
            bitmap.eraseColor(color == null ? 0 : color);
            if (color != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the path is recorded, so the temp file must still exist when the wallpaper is read.
        ShadowSystemProperties.override("ro.config.wallpaper", file.getPath());
    }

    protected static Intent action(String name) {
        // For example, action("X") gives an intent with the action com.mm.launcher.X.
        return new Intent("com.mm.launcher." + name);
    }

    /**
     * Registers a package with one exported activity named pkg + ".Main" and a MAIN/LAUNCHER
     * filter, so a launcher query finds it under the given label. The activity and the package
     * share one ApplicationInfo, so they report the same package and category.
     */
    protected static ComponentName installApp(String pkg, String label, int category) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.category = category;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName component = new ComponentName(pkg, activity.name);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    protected static ArrayList<View> screen(int index) {
        ArrayList<View> views = new ArrayList<>();
        // Children come back in the screen's child order; an index with no screen behaves as
        // getScreen decides.
        ViewGroup screen = Launcher.workspace.getScreen(index);
        for (int i = 0; i < screen.getChildCount(); i++) {
            views.add(screen.getChildAt(i));
        }
        return views;
    }

    protected static <T extends View> T widget(Class<T> type) {
        for (View view : screen(0)) {
            // Returns the first child of screen 0 that is an instance of type, subclasses
            // included, or null if there is none.
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    protected static View find(int screen, String title) {
        for (View view : screen(screen)) {
            // Only views tagged with an ItemInfo whose title equals the given one match. The first
            // match wins, and null means none.
            if (view.getTag() instanceof ItemInfo && title.equals(((ItemInfo) view.getTag()).title)) return view;
        }
        return null;
    }
}
