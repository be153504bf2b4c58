package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the current page's dot is dark.
 */
public class CustomIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int roundCount;
    private int currentPosition;

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundCount(int count) {
        this.roundCount = count;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (roundCount - 1)) / 2;
        for (int i = 0; i < roundCount; i++) {
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
