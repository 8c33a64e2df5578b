/*
 * Stand-in for the ad service's bitmap loader, which is not rebuilt here: it holds one plain
 * placeholder bitmap in place of a fetched ad.
 */
package com.mm.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public final class AdBitmapLoader {
    public final Bitmap bitmap;

    private AdBitmapLoader(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static AdBitmapLoader load(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return new AdBitmapLoader(bitmap);
    }
}
