package com.lanvemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The index bar of the add-local-friends list; same sections and look as RapidView.
 */
public class RapidViewAddLocal extends RapidView {

    public RapidViewAddLocal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
