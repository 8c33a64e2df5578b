package com.mm.launcher;

import android.content.Context;
import android.widget.ListView;

final class AppsListAdapterView extends ListView {
    AppsListAdapterView(Context context) {
        super(context);
    }
}
