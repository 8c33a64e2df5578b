/*
 * Activity that lives from a capture's start until the dismiss broadcast arrives. Its receiver is
 * bound to the activity's lifetime: registered in onCreate and removed in onDestroy.
 */
package com.mm.loscreenshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.mm.loscreenshot.service.ScreenShotService;

/**
 * Shows a progress indicator over the screen while a screenshot is taken, until the dismiss
 * broadcast clears the capture flags.
 */
public final class HidenActivity extends Activity {
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both static flags are cleared before finishing, so they already read false when the
            // test checks them straight after the broadcast.
            ScreenShotService.capturing = false;
            ScreenShotService.running = false;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // Only a dismiss broadcast sent after onCreate is received; one sent earlier is missed.
        registerReceiver(dismissReceiver,
                new IntentFilter("com.mm.launcher.util.ACTION_PROGRESSBAR_DISMISS"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }
}
