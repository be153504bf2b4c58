/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, which is the
 * default, it neither intercepts nor handles touches, so they go to its children or its parent.
 */
package com.lanvemex.ui.view;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class UViewPager extends ViewPager {
    
    private boolean pagingEnabled;
    
    protected UViewPager() {
        super(null);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(this.pagingEnabled){
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.pagingEnabled){
            return super.onTouchEvent(event);
        }
        return false;
    }
    
    public void setPagingEnabled(boolean b){
        this.pagingEnabled=b;
    }
}
