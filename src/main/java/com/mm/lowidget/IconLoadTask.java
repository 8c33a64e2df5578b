/*
 * AsyncTask that loads one pick's icon in the background and, unless cancelled, sets it on its
 * image view on the UI thread. When the task is set as the view's tag, TouchHighlightListener
 * reads its item to open the pick.
 */
package com.mm.lowidget;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mm.launcher.widget.RecyclingImageView;

/**
 * Loads one pick's icon off the UI thread, falling back to its drawable.
 */
final class IconLoadTask extends AsyncTask<String, Void, Bitmap> {
    final PicksWidget owner;
    final RecyclingImageView imageView;
    final PickItem item;

    IconLoadTask(PicksWidget picksWidget, RecyclingImageView imageView, PickItem item) {
        this.owner = picksWidget;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        Bitmap bitmap = PicksWidget.loadBitmap(this.item);
        // A null from loadBitmap makes the owner's default icon the result.
        return bitmap != null ? bitmap : PicksWidget.loadDefaultIcon(this.owner, this.item);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // A cancelled task leaves the view untouched.
        if (!isCancelled()) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
