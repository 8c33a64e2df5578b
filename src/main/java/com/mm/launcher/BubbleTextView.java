package com.mm.launcher;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 图标: an icon above its label, tagged with its item; shows an unread count when one is set.
 */
class BubbleTextView extends TextView {
    private String unread;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BubbleTextView(Launcher launcher, ItemInfo info, Drawable icon) {
        super(launcher);
        setTag(info);
        setText(info.title);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
        setSingleLine();
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setOnClickListener(launcher);
    }

    String getUnread() {
        return unread;
    }

    void setUnread(String count) {
        unread = count;
        invalidate();
    }

    /**
     * An empty or "0" count draws nothing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(unread) || "0".equals(unread)) return;
        float radius = getTextSize();
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(unread, getWidth() - radius, radius + getTextSize() / 3, paint);
    }
}
