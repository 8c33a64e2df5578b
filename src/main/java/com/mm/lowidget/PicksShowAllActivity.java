/*
 * Screen that lists the recommended apps. onCreate loads and splits the picks, shows them through
 * PicksAdapter in a ListView, registers PicksUpdateReceiver for two update actions, and turns the
 * picks badge off before announcing the icon change. The running flag is set in onResume and
 * cleared in onPause; it is volatile, so other threads see each change at once. Each resume starts
 * a new PicksTopItemTicker.
 */
package com.mm.lowidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.launcher.theme.store.config.AppPicksConfigService;
import com.mm.mmlauncher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 精选应用: the picks, the top ones first as pages that turn while the screen runs.
 */
public final class PicksShowAllActivity extends Activity {
    LayoutInflater inflater;
    ArrayList items = new ArrayList();
    ArrayList topItems = new ArrayList();
    int topIndex;
    PicksFirstView firstView;
    int firstViewWidth;
    int firstViewHeight;
    int source;
    PicksAdapter adapter;
    volatile boolean running;
    private PicksUpdateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // source is 0 when the starting intent has no extra.
        source = getIntent().getIntExtra("source", 0);
        firstViewWidth = getResources().getDisplayMetrics().widthPixels;
        // The first view is the full screen width and half as tall: 1080 px gives 540.
        firstViewHeight = firstViewWidth / 2;
        // The lists are filled before the adapter is created over them.
        refreshItems();
        ListView list = new ListView(this);
        adapter = new PicksAdapter(this, this);
        list.setAdapter(adapter);
        setContentView(list);
        receiver = new PicksUpdateReceiver(this);
        IntentFilter filter = new IntentFilter("com.mm.launcher.ACTION_UPDATE_APP_PICKS");
        filter.addAction("com.mm.launcher.ACTION_UPDATE_PICKS_TOP_ITEM");
        registerReceiver(receiver, filter);
        // commit, not apply, so the badge flag is stored before the broadcast below asks for the
        // icon to be redrawn.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(AppPicksConfigService.PREF_PICKS_ICON_BADGE, false).commit();
        sendBroadcast(new Intent("com.mm.launcher.ACTION_LO_PICKS_ICON_CHANGE"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh ticker; onPause clears the flag again.
        running = true;
        new PicksTopItemTicker(this).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Reloads the picks: the top ones, and the others led by a placeholder for the first view's
     * row when there are top ones.
     */
    void refreshItems() {
        ArrayList<PickItem> picks = loadPicks(this);
        // Sorting before the split keeps both lists in title order.
        sortPicks(picks);
        topItems = new ArrayList();
        items = new ArrayList();
        for (PickItem item : picks) {
            (item.top ? topItems : items).add(item);
        }
        // With A marked top and B, C not, topItems becomes [A] and items [null, B, C]; with no top
        // picks there is no leading null.
        if (!topItems.isEmpty()) items.add(0, null);
    }

    /**
     * The picks from picks.json in the app's files when one was saved there, else from the file
     * that ships with the app. Icon paths on the server are joined to the server's address.
     */
    static ArrayList<PickItem> loadPicks(Context context) {
        ArrayList<PickItem> picks = new ArrayList<>();
        // A saved picks.json in the files folder replaces the bundled resource entirely.
        File saved = new File(context.getFilesDir(), "picks.json");
        // Every load sets the static icon folder to cache/picks, before the iconPath calls below.
        AppPicksConfigService.iconDir = new File(context.getCacheDir(), "picks");
        try (InputStream in = saved.exists() ? new FileInputStream(saved)
                : context.getResources().openRawResource(R.raw.picks)) {
            // The whole stream is read as UTF-8 and parsed as one JSON array.
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                PickItem item = new PickItem();
                // title and package are required: a missing one throws JSONException, which ends
                // the loop and returns the picks parsed so far.
                item.title = json.getString("title");
                // Optional keys default: summary to "", iconName to null, cache and top to false.
                item.summary = json.optString("summary");
                item.packageName = json.getString("package");
                item.iconPath = AppPicksConfigService.iconPath(item.packageName);
                // Only entries with an icon key get a URL, made of the server base with the icon
                // path appended.
                item.iconUrl = json.has("icon")
                        ? SettingsHelper.getPicksServerUrl(context) + json.getString("icon") : null;
                item.cacheIcon = json.optBoolean("cache");
                item.iconName = json.optString("iconName", null);
                item.top = json.optBoolean("top");
                picks.add(item);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return picks;
    }

    static void sortPicks(ArrayList picks) {
        // Sorts in place by title without regard to case; every title must be non-null. Callers
        // pass untyped lists, hence the cast.
        Collections.sort((ArrayList<PickItem>) picks, (a, b) -> a.title.compareToIgnoreCase(b.title));
    }

    /**
     * Starts the app when it is installed, else opens its page in the market.
     */
    static void openPick(Context context, PickItem item) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.packageName);
        if (intent == null) {
            // If nothing handles this market URI, startActivity throws ActivityNotFoundException.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
