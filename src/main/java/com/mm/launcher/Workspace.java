/*
 * Holds SCREEN_COUNT screens as child views, shows one of them at a time, and lays out each
 * screen's items on a COLUMNS by ROWS grid. The grid position comes from the ItemInfo stored as
 * each view's tag. Every touch goes first to a gesture detector, whose fling moves one screen
 * over, and then on to the children as usual. Views should enter a screen through addInScreen: it
 * sets the tag that measuring, layout and findFreeCell all read, and it applies the current label
 * colour.
 */
package com.mm.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 桌面: a fixed number of screens, each a grid of cells; a fling changes the current screen.
 */
public final class Workspace extends FrameLayout {
    static final int SCREEN_COUNT = 3;
    static final int COLUMNS = 4;
    static final int ROWS = 5;
    private final GestureDetector gestureDetector;
    private int currentScreen;
    /**
     * Remembered so that addInScreen gives views added later the same colour that setLabelColor
     * last set.
     */
    private int labelColor = Color.WHITE;

    /**
     * One screen: each child stands at the cells that its tag, an ItemInfo, gives.
     */
    private static final class CellLayout extends ViewGroup {
        CellLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Each screen takes the full size it is given. Every child must carry an ItemInfo tag,
            // or the cast and the span reads below fail.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                ItemInfo info = (ItemInfo) getChildAt(i).getTag();
                // The size is multiplied before the integer division so no precision is lost. On a
                // 1080-pixel width, spanX 1 gives 1080 * 1 / 4 = 270 pixels and spanX 2 gives 540.
                getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width * info.spanX / COLUMNS, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height * info.spanY / ROWS, MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ItemInfo info = (ItemInfo) child.getTag();
                // The origin is found the same way as the size: cellX 3 on a 1080-pixel width
                // gives x = 810, and cellY 2 on a 2000-pixel height gives y = 800.
                int x = getWidth() * info.cellX / COLUMNS;
                int y = getHeight() * info.cellY / ROWS;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SCREEN_COUNT; i++) {
            addView(new CellLayout(context));
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A negative X velocity is a leftward fling and moves to the next screen; a
                // rightward fling moves to the previous one. A fling past the first or last screen
                // is ignored by snapToScreen.
                snapToScreen(currentScreen + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
        // Hides every screen except screen 0, so exactly one screen is visible from the start.
        snapToScreen(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do, so a fling is caught even when a
        // child handles the touch. The method always returns true, which keeps the whole gesture
        // coming to this view.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    void snapToScreen(int screen) {
        // Out-of-range values are ignored, leaving the current screen and visibility as they were.
        // On the last of 3 screens, a request for screen 3 does nothing.
        if (screen < 0 || screen >= getScreenCount()) return;
        currentScreen = screen;
        for (int i = 0; i < getScreenCount(); i++) {
            // The screens not shown are GONE, not just invisible, so they take no part in layout.
            getChildAt(i).setVisibility(i == screen ? VISIBLE : GONE);
        }
    }

    int getCurrentScreen() {
        return currentScreen;
    }

    int getScreenCount() {
        // This counts child views, which are exactly the SCREEN_COUNT CellLayouts the constructor
        // adds.
        return getChildCount();
    }

    ViewGroup getScreen(int screen) {
        return (ViewGroup) getChildAt(screen);
    }

    void addInScreen(View view, ItemInfo info) {
        // info.screen must be from 0 to SCREEN_COUNT - 1; outside that range getScreen returns
        // null and addView cannot run.
        view.setTag(info);
        if (view instanceof TextView) ((TextView) view).setTextColor(labelColor);
        getScreen(info.screen).addView(view);
    }

    /**
     * Gives every label on the screens this colour, and each label added later.
     */
    void setLabelColor(int color) {
        labelColor = color;
        // Only direct TextView children of each screen are recoloured; views nested inside other
        // children keep their colour.
        for (int s = 0; s < getScreenCount(); s++) {
            for (int i = 0; i < getScreen(s).getChildCount(); i++) {
                View child = getScreen(s).getChildAt(i);
                if (child instanceof TextView) ((TextView) child).setTextColor(color);
            }
        }
    }

    View getViewForFolder(FolderInfo folderInfo) {
        for (int s = 0; s < getScreenCount(); s++) {
            for (int i = 0; i < getScreen(s).getChildCount(); i++) {
                // The tag is compared by identity, so the FolderInfo passed in must be the same
                // object that addInScreen tagged, not an equal copy.
                if (getScreen(s).getChildAt(i).getTag() == folderInfo) return getScreen(s).getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The first free cell, as {screen, x, y}, from the given screen on; null when all are taken.
     */
    int[] findFreeCell(int fromScreen) {
        for (int s = fromScreen; s < getScreenCount(); s++) {
            boolean[][] taken = new boolean[COLUMNS][ROWS];
            for (int i = 0; i < getScreen(s).getChildCount(); i++) {
                ItemInfo info = (ItemInfo) getScreen(s).getChildAt(i).getTag();
                // Spans that run past the grid edge are cut off at COLUMNS and ROWS, so an item at
                // cellX 3 with spanX 2 marks only column 3 and stays inside the array.
                for (int x = info.cellX; x < info.cellX + info.spanX && x < COLUMNS; x++) {
                    for (int y = info.cellY; y < info.cellY + info.spanY && y < ROWS; y++) {
                        taken[x][y] = true;
                    }
                }
            }
            // Each row is scanned from left to right before moving down. On a screen whose only
            // items fill (0,0) and (1,0), the result is {s, 2, 0}.
            for (int y = 0; y < ROWS; y++) {
                for (int x = 0; x < COLUMNS; x++) {
                    if (!taken[x][y]) return new int[]{s, x, y};
                }
            }
        }
        return null;
    }
}
