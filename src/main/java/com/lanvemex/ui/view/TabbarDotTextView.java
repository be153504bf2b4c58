package com.lanvemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The new-item badge on a navigation bar tab.
 */
public class TabbarDotTextView extends DotTextView {

    public TabbarDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
