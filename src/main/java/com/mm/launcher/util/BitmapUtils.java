/*
 * Bitmap helpers for scaling by a factor, decoding an image file and drawing any drawable into a
 * bitmap. Each method stands alone and keeps no state.
 */
package com.mm.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {
    public static Bitmap scale(Bitmap bitmap, float scale) {
        // A factor of exactly 1 hands back the same instance, so the caller may get its own bitmap
        // rather than a copy.
        if (scale == 1f) return bitmap;
        // Each side is rounded and raised to at least 1, since createScaledBitmap rejects zero
        // sizes: a 3×3 bitmap at 0.1 gives round(0.3) = 0, which becomes 1×1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Other drawables are drawn into a new ARGB_8888 bitmap; an intrinsic size of -1, as
        // colour drawables report, becomes 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
