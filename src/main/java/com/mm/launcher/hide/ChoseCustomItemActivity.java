/*
 * Apps chooser built on ChoseAppsActivity. start opens it with a list of apps and a title, packed
 * by the inherited intent helper. onAppsChosen saves the list it receives as the LoTools apps,
 * replacing the list saved before.
 */
package com.mm.launcher.hide;

import android.content.Context;

import com.mm.launcher.ChoseAppsActivity;
import com.mm.launcher.setting.prefs.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps chooser whose OK saves the checked apps as the LoTools apps.
 */
public final class ChoseCustomItemActivity extends ChoseAppsActivity {
    public static void start(Context context, List<String> apps, String title) {
        context.startActivity(intent(context, ChoseCustomItemActivity.class, apps, title));
    }

    @Override
    protected void onAppsChosen(ArrayList<String> apps) {
        SettingsHelper.setLoToolsApps(this, apps);
    }
}
