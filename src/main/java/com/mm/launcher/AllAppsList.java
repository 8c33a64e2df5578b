package com.mm.launcher;

import java.util.ArrayList;

final class AllAppsList {
    ArrayList<AppInfoItem> data = new ArrayList<>();
}
