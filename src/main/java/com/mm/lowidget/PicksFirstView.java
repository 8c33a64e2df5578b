/*
 * Vertical layout with a ViewPager of the top picks and a row of indicator images, one per pick.
 * The constructor replaces the pager's scroller by reflection, installs an adapter that builds
 * each page from the items list, and attaches PicksPageChangeListener. Pages keep their PickItem
 * as the tag that PicksFirstViewClickListener receives. getCurrentItem and setCurrentItem let
 * outside code read the page and turn it with a smooth scroll.
 */
package com.mm.lowidget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.launcher.util.BitmapUtils;
import com.mm.launcher.util.FileUtils;
import com.mm.mmlauncher.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The top picks as pages, one dot each below them; a tap on a page opens its pick.
 */
public final class PicksFirstView extends LinearLayout {
    final PicksShowAllActivity activity;
    final int source;
    ViewGroup indicatorLayout;
    private final ViewPager pager;

    /**
     * items must hold PickItem entries only; anything else fails at the cast in instantiateItem.
     * index selects the page shown first.
     */
    public PicksFirstView(PicksShowAllActivity activity, ViewGroup parent, final ArrayList items,
            int index, int width, int height, int source) {
        super(activity);
        this.activity = activity;
        this.source = source;
        setOrientation(VERTICAL);
        pager = new ViewPager(activity);
        try {
            // Page changes take PicksScroller's fixed time.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(pager, new PicksScroller(this, activity));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read from the list each time, so the list must not change unless
                // the adapter is told.
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(container, (PickItem) items.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager gets the fixed size passed in; PicksShowAllActivity uses the screen width and
        // half of it.
        addView(pager, new LayoutParams(width, height));
        indicatorLayout = new LinearLayout(activity);
        ((LinearLayout) indicatorLayout).setGravity(Gravity.CENTER);
        // One indicator per item, in order, so indicator i belongs to page i; no image is set on
        // them here.
        for (int i = 0; i < items.size(); i++) {
            indicatorLayout.addView(new ImageView(activity));
        }
        addView(indicatorLayout);
        PicksPageChangeListener listener = new PicksPageChangeListener(this);
        pager.setOnPageChangeListener(listener);
        pager.setCurrentItem(index);
        // Calling the listener directly covers index 0: the pager already starts on page 0, so
        // selecting it reports no change.
        listener.onPageSelected(index);
    }

    private View createPage(ViewGroup container, PickItem item) {
        View page = activity.inflater.inflate(R.layout.pick_listview_row, container, false);
        ImageView icon = page.findViewById(R.id.iconId);
        // The icon comes from the cached file at iconPath first, then from a download of iconUrl,
        // then from the stock application icon.
        if (FileUtils.exists(item.iconPath)) {
            // decodeFile gives null for a file that cannot be decoded, and that clears the image.
            icon.setImageBitmap(BitmapUtils.decodeFile(item.iconPath));
        } else if (item.iconUrl != null) {
            PicksIconLoadTask task = new PicksIconLoadTask(this);
            task.setImageView(icon);
            // The task gets the URL, the package and the cache flag as strings, in that order.
            task.execute(new String[]{item.iconUrl, item.packageName, String.valueOf(item.cacheIcon)});
        } else {
            icon.setImageResource(R.mipmap.ic_launcher_application);
        }
        ((TextView) page.findViewById(R.id.titleId)).setText(item.title);
        ((TextView) page.findViewById(R.id.summaryId)).setText(item.summary);
        // The tag carries the pick to the click listener.
        page.setTag(item);
        page.setOnClickListener(new PicksFirstViewClickListener(this));
        return page;
    }

    int getCurrentItem() {
        return pager.getCurrentItem();
    }

    void setCurrentItem(int item) {
        // true asks for a smooth scroll, which runs on the scroller set by reflection.
        pager.setCurrentItem(item, true);
    }
}
