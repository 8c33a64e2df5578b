package com.mm.launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title with the given collator.
 */
final class AppNameComparator implements Comparator<AppInfoItem> {
    final AppsListView owner;
    private final Collator collator;

    AppNameComparator(AppsListView owner, Collator collator) {
        this.owner = owner;
        this.collator = collator;
    }

    @Override
    public int compare(AppInfoItem a, AppInfoItem b) {
        return collator.compare(a.title, b.title);
    }
}
