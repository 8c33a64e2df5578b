/*
 * Starts the launcher through Robolectric's full setup and then alternates real sleeps with looper
 * time, so work done on other threads can post back and be handled. It then draws the decor view
 * into a bitmap of the same size and saves it as a lossless PNG.
 */
package com.mm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the launcher on its host, Robolectric, as a device would, lets its load finish and
 * writes a picture of its window to target/launcher.png. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Fifty rounds give about five seconds of wall time and five seconds of looper time. The
        // sleep lets worker threads run, and idleFor then runs the main-thread messages that fall
        // due within each 100 ms step.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = launcher.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Without a surface the window keeps drawing time 0; a device draws at the frame's time.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Field drawingTime = attachInfo.getType().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(attachInfo.get(window), SystemClock.uptimeMillis());
        Canvas canvas = new Canvas(picture);
        // A new ARGB_8888 bitmap starts fully transparent, so this fill shows wherever the window
        // draws nothing.
        canvas.drawColor(0xFF37474F);
        window.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
