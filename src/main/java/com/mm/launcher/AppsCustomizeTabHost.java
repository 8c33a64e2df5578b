package com.mm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.mmlauncher.R;

/**
 * 抽屉: a strip of tabs, "APPS" and one per app group, above the drawer's pages.
 */
public final class AppsCustomizeTabHost extends LinearLayout {
    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void updateTabs() {
        ViewGroup tabs = findViewById(R.id.tabs);
        tabs.removeAllViews();
        addTab(tabs, "APPS");
        for (AppGroupInfo group : Launcher.groupList) {
            addTab(tabs, group.title);
        }
        tabs.getChildAt(0).setSelected(true);
        ((AppsCustomizePagedView) findViewById(R.id.apps_customize_content)).page.groupName = "APPS";
    }

    private void addTab(ViewGroup tabs, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setPadding(24, 24, 24, 24);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_text, null));
        tab.setOnClickListener(v -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == v);
            }
            AppsCustomizePagedView content = findViewById(R.id.apps_customize_content);
            content.page.groupName = title;
            content.refreshPages();
        });
        tabs.addView(tab);
    }
}
