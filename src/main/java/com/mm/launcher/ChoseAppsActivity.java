package com.mm.launcher;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择应用: a titled list of the launchable apps with the given ones checked; OK returns the
 * checked ones as flattened components.
 */
public class ChoseAppsActivity extends ListActivity {
    public static final String EXTRA_APPS = "extra_apps";
    private static final String EXTRA_TITLE = "extra_title";
    private final ArrayList<String> components = new ArrayList<>();

    public static void start(Context context, List<String> apps, String title, int requestCode) {
        ((Activity) context).startActivityForResult(
                intent(context, ChoseAppsActivity.class, apps, title), requestCode);
    }

    protected static Intent intent(Context context, Class<?> activity, List<String> apps, String title) {
        return new Intent(context, activity).putExtra(EXTRA_TITLE, title)
                .putStringArrayListExtra(EXTRA_APPS, new ArrayList<>(apps));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ArrayList<String> labels = new ArrayList<>();
        for (ResolveInfo info : LauncherModel.queryLaunchableApps(this)) {
            components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    .flattenToString());
            labels.add(info.loadLabel(getPackageManager()).toString());
        }
        ListView list = getListView();
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        list.addFooterView(ok, null, false);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        ArrayList<String> checked = getIntent().getStringArrayListExtra(EXTRA_APPS);
        for (int i = 0; i < components.size(); i++) {
            list.setItemChecked(i, checked.contains(components.get(i)));
        }
        ok.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            for (int i = 0; i < components.size(); i++) {
                if (list.isItemChecked(i)) chosen.add(components.get(i));
            }
            onAppsChosen(chosen);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_APPS, chosen));
            finish();
        });
    }

    /**
     * Called with the checked apps before the result is returned.
     */
    protected void onAppsChosen(ArrayList<String> apps) {
    }
}
