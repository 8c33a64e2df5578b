/*
 * Feeds the list in the show-all picks screen, reading items, top items and sizes from the owning
 * activity. When top items exist, row 0 is a fresh paging header that is also stored back on the
 * activity. Every other row is inflated anew and filled with an icon, title and summary. Icons
 * come from a per-package cache over local files, or from a background download when only a URL is
 * known, with the launcher icon as fallback.
 */
package com.mm.lowidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.launcher.util.BitmapUtils;
import com.mm.launcher.util.FileUtils;
import com.mm.mmlauncher.R;

import java.io.File;
import java.util.HashMap;

public final class PicksAdapter extends BaseAdapter {
    /**
     * Keyed by package name; each value is a one-slot array holding the decoded icon, or null
     * while no decode has succeeded.
     */
    private HashMap<String, Bitmap[]> bitmapCache = new HashMap<>();
    private PickItem currentItem;
    final PicksShowAllActivity owner;

    public PicksAdapter(PicksShowAllActivity picksShowAllActivity, Context context) {
        this.owner = picksShowAllActivity;
        // The inflater is stored on the activity, and getView uses it to build each row.
        this.owner.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.owner.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 returns the whole top-items list when there are any; otherwise each position
        // maps to the same index in items.
        return (this.owner.topItems.size() <= 0 || position != 0) ? this.owner.items.get(position) : this.owner.topItems;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // the first row shows the top picks when there are any
        if (this.owner.topItems.size() > 0 && position == 0) {
            // topIndex wraps by the top-item count, so with 3 top items a topIndex of 7 opens the
            // header on page 1.
            PicksFirstView firstView = new PicksFirstView(this.owner, parent, this.owner.topItems, this.owner.topIndex % this.owner.topItems.size(), this.owner.firstViewWidth, this.owner.firstViewHeight, this.owner.source);
            this.owner.firstView = firstView;
            return firstView;
        }
        this.currentItem = (PickItem) this.owner.items.get(position);
        // convertView is not reused; a new row is inflated on every call.
        convertView = this.owner.inflater.inflate(R.layout.pick_listview_row, parent, false);
        ImageView imageView = convertView.findViewById(R.id.iconId);
        if (imageView != null) {
            PickItem item = this.currentItem;
            try {
                if (FileUtils.exists(item.iconPath)) {
                    try {
                        Bitmap icon = loadIcon(item.packageName, item.iconPath);
                        if (icon == null) {
                            imageView.setImageResource(R.mipmap.ic_launcher_application);
                            // Removing the undecodable file means later calls for this item take
                            // the download path when a URL is known.
                            FileUtils.deleteFile(item.iconPath);
                        } else {
                            imageView.setImageBitmap(icon);
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        imageView.setImageResource(R.mipmap.ic_launcher_application);
                    }
                } else if (item.iconUrl != null) {
                    PicksAdapterIconTask picksAdapterIconTask = new PicksAdapterIconTask(this);
                    picksAdapterIconTask.setImageView(imageView);
                    // The task receives URL, package name and cache flag as text; the flag is
                    // rebuilt by comparing it with "true".
                    picksAdapterIconTask.execute(new String[]{item.iconUrl, item.packageName, String.valueOf(item.cacheIcon)});
                } else {
                    imageView.setImageResource(R.mipmap.ic_launcher_application);
                }
            } catch (OutOfMemoryError e2) {
                System.gc();
                imageView.setImageResource(R.mipmap.ic_launcher_application);
            } catch (Exception e2) {
                imageView.setImageResource(R.mipmap.ic_launcher_application);
            }
        }
        TextView nameView = convertView.findViewById(R.id.titleId);
        TextView summaryView = convertView.findViewById(R.id.summaryId);
        nameView.setText(this.currentItem.title);
        summaryView.setText(this.currentItem.summary);
        convertView.setTag(this.currentItem);
        // The click listener reads the item back from this tag.
        convertView.setOnClickListener(new PicksAdapterClickListener(this));
        return convertView;
    }

    private Bitmap loadIcon(String key, String filePath) {
        Bitmap[] cachedBitmap = this.bitmapCache.get(key);
        if (cachedBitmap == null) {
            cachedBitmap = new Bitmap[]{null};
            this.bitmapCache.put(key, cachedBitmap);
        }
        // A failed decode leaves the slot null, so the next call for the same package tries the
        // file again.
        if (cachedBitmap[0] == null) {
            cachedBitmap[0] = BitmapUtils.decodeFile(filePath);
            if (cachedBitmap[0] == null) {
                // drop the file that could not be decoded
                try {
                    new File(filePath).delete();
                } catch (Exception e) {
                }
            }
        }
        return cachedBitmap[0];
    }
}
