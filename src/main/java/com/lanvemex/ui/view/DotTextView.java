package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red round badge with a white count, or a plain dot when it holds no text.
 */
public class DotTextView extends TextView {

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackgroundDrawable(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
