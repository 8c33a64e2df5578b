/*
 * Writes a bitmap to a given path as PNG; errors opening the file reach the caller as IOException.
 */
package com.mm.loscreenshot.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenshotSaver {
    /**
     * Writes the bitmap as a PNG, making the folders that the path needs.
     */
    public void save(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // The mkdirs result is ignored; if the folder is still missing, the FileOutputStream below
        // throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
