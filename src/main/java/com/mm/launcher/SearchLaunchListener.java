/*
 * Callback interface used to ask for a search to be launched.
 */
package com.mm.launcher;

interface SearchLaunchListener {
    void launchSearch();
}
