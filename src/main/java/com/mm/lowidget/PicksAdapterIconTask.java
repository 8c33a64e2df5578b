/*
 * Downloads one pick icon off the main thread for a list row and sets it on that row's image view
 * when done.
 */
package com.mm.lowidget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mm.launcher.theme.store.config.AppPicksConfigService;

public final class PicksAdapterIconTask extends AsyncTask {
    private ImageView imageView;
    final PicksAdapter owner;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Expects exactly three strings: icon URL, package name and the cache flag, which counts
        // as true only when it equals the text "true".
        String[] args = (String[]) params;
        return AppPicksConfigService.loadIcon(args[0], args[1], TextUtils.equals(args[2], "true"));
    }

    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (this.imageView != null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }

    public PicksAdapterIconTask(PicksAdapter picksAdapter) {
        this.owner = picksAdapter;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
