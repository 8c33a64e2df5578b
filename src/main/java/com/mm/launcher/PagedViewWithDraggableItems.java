/*
 * Base view of the drawer's pages, a FrameLayout with a process-wide static flag that chooses
 * vertical paging.
 */
package com.mm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the drawer's paged view.
 */
abstract class PagedViewWithDraggableItems extends FrameLayout {
    /**
     * When set, the pages scroll vertically and AppsListView holds back downward moves.
     */
    static boolean verticalScrollMode;

    PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
