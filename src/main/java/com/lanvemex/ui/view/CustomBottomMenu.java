package com.lanvemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom bar of two buttons for edit mode: the left one cancels, the right one deletes.
 */
public class CustomBottomMenu extends LinearLayout implements View.OnClickListener {
    private final TextView leftText;
    private final TextView rightText;
    private BottomMenuListener menuListener;

    public interface BottomMenuListener {
        void onCancel();

        void onDelete();
    }

    public CustomBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftText = addButton(context);
        rightText = addButton(context);
    }

    private TextView addButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    public void setMenuLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setMenuRightText(int resId) {
        rightText.setText(resId);
    }

    public void setOnMenuClickListener(BottomMenuListener listener) {
        this.menuListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (menuListener == null)
            return;
        if (v == leftText)
            menuListener.onCancel();
        else
            menuListener.onDelete();
    }
}
