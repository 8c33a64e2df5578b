package com.mm.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BitmapIconDrawable extends BitmapDrawable {
    BitmapIconDrawable(Bitmap bitmap) {
        super(null, bitmap);
    }
}
