/*
 * Enum of screen types; Applications is the only value.
 */
package com.mm.launcher;

enum ScreenType {
    Applications
}
