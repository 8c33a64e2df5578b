/*
 * Does the same download as the list's icon task, but for the paging header: it fetches one icon
 * in the background and applies it on the main thread to the image view given by setImageView.
 */
package com.mm.lowidget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mm.launcher.theme.store.config.AppPicksConfigService;

public final class PicksIconLoadTask extends AsyncTask {
    private ImageView imageView;
    final PicksFirstView owner;

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        return AppPicksConfigService.loadIcon(args[0], args[1], TextUtils.equals(args[2], "true"));
    }

    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        // With no image view set, the downloaded bitmap is dropped.
        if (this.imageView != null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }

    public PicksIconLoadTask(PicksFirstView picksFirstView) {
        this.owner = picksFirstView;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
