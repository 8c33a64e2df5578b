/*
 * A started, never-bound service: each start sets both static capture flags, broadcasts the
 * screenshot event and then stops itself.
 */
package com.mm.loscreenshot.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 截屏服务: a start marks a capture as running and asks the launcher to take it.
 */
public final class ScreenShotService extends Service {
    public static boolean capturing;
    public static boolean running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These are process-wide statics, not instance state; HidenActivity clears them when it is
        // dismissed.
        capturing = true;
        running = true;
        sendBroadcast(new Intent("com.mm.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT"));
        // Nothing is left to do after the broadcast, so the service stops at once and, being
        // NOT_STICKY, is not restarted if killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
