package com.mm.launcher;

import java.util.ArrayList;

/**
 * 应用分组
 */
final class AppGroupInfo {
    String title;
    final ArrayList<AppInfoItem> apps = new ArrayList<>();
}
