package com.mm.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 图标角标
 */
final class IconBadgeRenderer {
    /**
     * Returns a copy of the icon with a red dot at its top right when showBadge is set. The dot's
     * radius is a tenth of the icon's width times the scale.
     */
    static Bitmap render(Context context, Bitmap icon, boolean showBadge, float scale) {
        Bitmap result = icon.copy(Bitmap.Config.ARGB_8888, true);
        if (showBadge) {
            float radius = result.getWidth() / 10f * scale;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            new Canvas(result).drawCircle(result.getWidth() - radius, radius, radius, paint);
        }
        return result;
    }
}
