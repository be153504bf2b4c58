package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A-Z index bar beside a contact list: 28 sections, '*', A to Z and '#', the same order as
 * ContactSectionIndexer.getSectionForPosition. The touch listener moves the list.
 */
public class RapidView extends View {
    private static final String SECTIONS = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched;

    public RapidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Darkens the bar while a finger is on it. */
    public void setTouch(boolean touched) {
        this.touched = touched;
        setBackgroundColor(touched ? 0x40000000 : Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / SECTIONS.length();
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setColor(touched ? Color.WHITE : Color.GRAY);
        for (int i = 0; i < SECTIONS.length(); i++) {
            canvas.drawText(SECTIONS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }
}
