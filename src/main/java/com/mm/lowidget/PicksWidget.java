/*
 * Home-screen widget that shows four pick icons from a shared static list, loading each in a
 * background task and fading them in. A handler posts the rotate runnable on attach, on window
 * focus and on screen-on, and focusCount decides whether that post actually rotates. After a
 * rotation the runnable reposts itself 20 seconds later. The receiver registered on attach and
 * removed on detach pauses rotation on screen-off and reloads the list on pick updates.
 */
package com.mm.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mm.launcher.WidgetView;
import com.mm.launcher.theme.store.config.AppPicksConfigService;
import com.mm.launcher.util.BitmapUtils;
import com.mm.launcher.util.FileUtils;
import com.mm.launcher.widget.RecyclingImageView;
import com.mm.mmlauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class PicksWidget extends WidgetView {
    public static final View.OnTouchListener touchListener;
    /**
     * Static and replaced by the receiver on every picks update, so all widget instances share it;
     * each constructor resets it to an empty list.
     */
    static ArrayList picks;
    private ImageView downButton;
    private Animation fadeAnimation;
    int index;
    private RecyclingImageView imageFour;
    private RecyclingImageView imageOne;
    private RecyclingImageView imageThree;
    private RecyclingImageView imageTwo;
    Context context;
    /**
     * Gate for rotatePicks: -1 lets the next call run, 0 to 20 blocks it, and each focus gain or
     * screen-on adds one.
     */
    int focusCount;
    /**
     * 1-based start position of the last rotation, used so two rotations in a row do not start at
     * the same pick.
     */
    private int lastIndex;
    Handler handler;
    private int nextIndex;
    Runnable reloadRunnable;
    BroadcastReceiver receiver;
    Runnable rotateRunnable;

    public PicksWidget(Context context) {
        super(context);
        this.receiver = new PicksWidgetReceiver(this);
        this.index = 0;
        this.lastIndex = 0;
        this.nextIndex = 0;
        this.handler = new Handler();
        this.rotateRunnable = new PicksRotateRunnable(this);
        this.reloadRunnable = new ReloadRunnable(this);
        this.focusCount = -1;
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picks_widget, this);
        picks = new ArrayList();
        this.imageOne = this.findViewById(R.id.img_1);
        this.imageTwo = this.findViewById(R.id.img_2);
        this.imageThree = this.findViewById(R.id.img_3);
        this.imageFour = this.findViewById(R.id.img_4);
        this.downButton = this.findViewById(R.id.img_down_onclick_5);
        this.imageOne.setOnTouchListener(touchListener);
        this.imageTwo.setOnTouchListener(touchListener);
        this.imageThree.setOnTouchListener(touchListener);
        this.imageFour.setOnTouchListener(touchListener);
        this.downButton.setOnClickListener(new NextPicksClickListener(this));
        this.fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.picks_anim);
        new InitialLoadRunnable(this).run();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            if (this.handler != null && this.rotateRunnable != null) {
                // Counting before the post means a counter of -1 becomes 0 here and blocks the
                // rotation; after a rotation, the 21st such gain triggers the next one.
                this.focusCount++;
                this.handler.post(this.rotateRunnable);
            }
            return;
        }
        if (this.handler != null && this.rotateRunnable != null) {
            // Losing focus cancels any pending rotation, including a delayed repost.
            this.handler.removeCallbacks(this.rotateRunnable);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        if (!(this.handler == null || this.rotateRunnable == null)) {
            // The posted rotation runs when the counter is still -1, as after construction or a
            // detach.
            this.handler.post(this.rotateRunnable);
        }
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        this.context.registerReceiver(this.receiver, screenOnFilter);
        // One receiver is registered under three filters and released by the single unregister on
        // detach.
        this.context.registerReceiver(this.receiver, screenOffFilter);
        this.context.registerReceiver(this.receiver, new IntentFilter("com.mm.launcher.ACTION_UPDATE_APP_PICKS"));
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (this.handler != null) {
            if (this.rotateRunnable != null) {
                this.handler.removeCallbacks(this.rotateRunnable);
            }
            if (this.reloadRunnable != null) {
                this.handler.removeCallbacks(this.reloadRunnable);
            }
        }
        this.context.unregisterReceiver(this.receiver);
        this.focusCount = -1;
        super.onDetachedFromWindow();
    }

    // shows four picks starting at a random position; only runs when the counter is reset or past 20
    final boolean rotatePicks() {
        // After a run the counter is 0, so the runnable's own delayed repost returns false unless
        // the counter is reset to -1 or climbs past 20 first.
        if ((this.focusCount >= 0) && (this.focusCount <= 20))
            return false;
        this.focusCount = 0;
        this.imageOne.setColorFilter(null);
        this.imageTwo.setColorFilter(null);
        this.imageThree.setColorFilter(null);
        this.imageFour.setColorFilter(null);
        Random random = new Random();
        // A random 1-based start from 1 to size; with an empty list the bound is 1 and the start
        // is 1.
        int rand = random.nextInt(picks.size() > 0 ? picks.size() : 1) + 1;
        if (rand == this.lastIndex) {
            // Avoids repeating the last start by stepping back one, with 1 wrapping to size: with
            // 5 picks and a last start of 1, a roll of 1 becomes 5.
            rand = (rand == 1) ? picks.size() : rand - 1;
        }
        this.nextIndex = rand;
        this.lastIndex = rand;
        for (int i = 1; i <= 4; ++i) {
            // Wraps past the end so the four slots continue from the first pick: with 5 picks and
            // start 4, the slots show picks 4, 5, 1 and 2.
            if (this.nextIndex == picks.size() + 1) {
                this.nextIndex = 1;
            }
            try {
                PickItem item = (PickItem) picks.get(this.nextIndex - 1);
                if (i == 1) {
                    this.loadImage(this.imageOne, item);
                } else if (i == 2) {
                    this.loadImage(this.imageTwo, item);
                } else if (i == 3) {
                    this.loadImage(this.imageThree, item);
                } else if (i == 4) {
                    this.loadImage(this.imageFour, item);
                }
            } catch (IndexOutOfBoundsException e) {}
            nextIndex++;
        }
        imageOne.startAnimation(fadeAnimation);
        imageTwo.startAnimation(fadeAnimation);
        imageThree.startAnimation(fadeAnimation);
        imageFour.startAnimation(fadeAnimation);
        return true;
    }

    private void loadImage(final RecyclingImageView recyclingImageView, final PickItem item) {
        // The view's tag holds its last load task, which is cancelled before a new task takes its
        // place in the tag.
        if (recyclingImageView.getTag() != null && recyclingImageView.getTag() instanceof IconLoadTask) {
            ((IconLoadTask) recyclingImageView.getTag()).cancel(true);
        }
        IconLoadTask task = new IconLoadTask(this, recyclingImageView, item);
        recyclingImageView.setTag(task);
        task.execute();
    }

    /**
     * Prefers a local icon file and falls back to a download when only a URL is known; any
     * exception or out-of-memory error yields null.
     */
    static Bitmap loadBitmap(PickItem item) {
        Bitmap bitmap = null;
        try {
            if (FileUtils.exists(item.iconPath)) {
                bitmap = loadLocalBitmap(item);
            } else if (item.iconUrl != null) {
                bitmap = AppPicksConfigService.loadIcon(item.iconUrl, item.packageName, item.cacheIcon);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e2) {
        }
        return bitmap;
    }

    /**
     * Removes a file that cannot be decoded, so the caller gets null and the next load for that
     * item skips to the download path.
     */
    private static Bitmap decodeFileBitmap(String filePath) {
        Bitmap bitmap = BitmapUtils.decodeFile(filePath);
        if (bitmap == null) {
            try {
                new File(filePath).delete();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    private static Bitmap loadLocalBitmap(PickItem item) {
        Bitmap b = null;
        try {
            b = decodeFileBitmap(item.iconPath);
            if (b == null) {
                FileUtils.deleteFile(item.iconPath);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return b;
    }

    static {
        touchListener = new TouchHighlightListener();
    }

    static Bitmap loadDefaultIcon(PicksWidget widget, PickItem item) {
        int resId = R.mipmap.ic_launcher_application;
        if (item.iconName != null) {
            // Looks up a drawable in this package with the item's icon name; an id of 0 means none
            // was found, and the launcher icon is kept.
            int id = widget.getResources().getIdentifier(item.iconName, "drawable", widget.context.getPackageName());
            if (id > 0) {
                resId = id;
            }
        }

        return ((BitmapDrawable) widget.getResources().getDrawable(resId)).getBitmap();
    }
}
