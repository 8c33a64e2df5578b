package com.mm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 应用列表适配器: one row per app, its icon and label; a tap launches it.
 */
final class AppsAdapter extends BaseAdapter {
    final AppsListView owner;
    private final ArrayList<AppInfoItem> apps;

    AppsAdapter(AppsListView owner, ArrayList<AppInfoItem> apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfoItem app = apps.get(position);
        TextView row = (TextView) owner.layoutInflater.inflate(
                android.R.layout.simple_list_item_1, parent, false);
        row.setText(app.title);
        row.setCompoundDrawablesWithIntrinsicBounds(new BitmapIconDrawable(
                owner.launcher.iconCache.getIcon(app.componentName)), null, null, null);
        row.setOnClickListener(v -> owner.launcher.startApp(app.intent));
        return row;
    }
}
