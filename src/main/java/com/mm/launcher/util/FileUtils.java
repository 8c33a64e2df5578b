/*
 * File checks that accept null: a null path counts as absent and not deleted, without touching the
 * file system.
 */
package com.mm.launcher.util;

import java.io.File;

public final class FileUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
