/*
 * FrameLayout base that the launcher's built-in widgets extend.
 */
package com.mm.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the launcher's built-in widgets.
 */
public class WidgetView extends FrameLayout {
    public WidgetView(Context context) {
        super(context);
    }
}
