/*
 * Takes a screenshot of the launcher. It captures the decor view's drawing cache below the status
 * bar and cuts the part of the wallpaper that matches the current screen. The capture is drawn
 * centred over that part, and the result is saved to a new path from ScreenshotFileNamer. On
 * failure the ScreenShotService flags are cleared. A progress-dismiss broadcast is sent at the end
 * either way.
 */
package com.mm.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.mm.loscreenshot.HidenActivity;
import com.mm.loscreenshot.service.ScreenShotService;
import com.mm.loscreenshot.util.ScreenshotFileNamer;
import com.mm.loscreenshot.util.ScreenshotSaver;

/**
 * 截屏任务
 *
 */
final class ScreenshotTask implements Runnable {

    final Launcher launcher;

    ScreenshotTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = new Intent(launcher, HidenActivity.class);
        launcher.startActivity(intent);
        try {
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap windowShot = launcher.getWindow().getDecorView()
                    .getDrawingCache();
            Rect rect = new Rect();
            launcher.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            // 状态栏高度
            int statusBarHeight = rect.top;
            Bitmap desktopShot = Bitmap.createBitmap(windowShot, 0, statusBarHeight,
                    windowShot.getWidth(), windowShot.getHeight() - statusBarHeight);

            // The cast expects a BitmapDrawable wallpaper; any other drawable throws
            // ClassCastException into the catch below.
            BitmapDrawable wallpaper = (BitmapDrawable) WallpaperManager
                    .getInstance(launcher).getDrawable();
            Bitmap bmp = wallpaper.getBitmap();

            int widthIncrease =
                    bmp.getWidth() - desktopShot.getWidth();

            // 平均宽度
            float averageW =
                    (float) widthIncrease / (Launcher.workspace.getScreenCount() - 1);

            int h;
            // The wallpaper crop is as tall as the capture when the wallpaper allows it; otherwise
            // it is the wallpaper height minus the status bar, because the crop starts at
            // statusBarHeight.
            if (desktopShot.getHeight() <= bmp.getHeight()) {
                h = desktopShot.getHeight();
            } else {
                // 获取高度
                h = bmp.getHeight() - statusBarHeight;
            }
            bmp = Bitmap.createBitmap(bmp, (int) (averageW * launcher.getCurrentScreenIndex()),
                    statusBarHeight, desktopShot.getWidth(), h);

            Bitmap bitmap = null;
            if (bmp == null) {
                bitmap = null;
            } else {
                int wallpaperWidth = bmp.getWidth();
                int wallpaperHeight = bmp.getHeight();
                int shotWidth = desktopShot.getWidth();
                int shotHeight = desktopShot.getHeight();

                bitmap = Bitmap.createBitmap(wallpaperWidth, wallpaperHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bmp, 0, 0, null);
                // The capture is centred on the canvas; when it matches the wallpaper crop's size,
                // both offsets are 0.
                canvas.drawBitmap(desktopShot, (wallpaperWidth - shotWidth) / 2,
                        (wallpaperHeight - shotHeight) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }

            ScreenshotSaver saver = new ScreenshotSaver();
            String picPath = ScreenshotFileNamer.newPath();
            saver.save(bitmap, picPath);

            // 清空
            launcher.getWindow().getDecorView()
                    .setDrawingCacheEnabled(false);
        } catch (Exception e) {
            // On any exception both static ScreenShotService flags are cleared and no file is
            // saved.
            ScreenShotService.capturing = false;
            ScreenShotService.running = false;
            e.printStackTrace();
        }
        // 通知显示结束
        Intent dialogIntent = new Intent("com.mm.launcher.util.ACTION_PROGRESSBAR_DISMISS");
        launcher.sendBroadcast(dialogIntent);
    }
}
