package com.lanvemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Flips between the register and login pages.
 */
public class UViewFlipper extends ViewFlipper {

    public UViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
