package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

/**
 * Closes the second-level region screen on the title back button.
 * 
 */
class SecondLevelBackClickListener implements View.OnClickListener {

    /** The activity. */
    final SecondLevelRegionActivity activity;

    /**
     * Instantiates a new second level back click listener.
     *
     * @param activity the activity
     */
    SecondLevelBackClickListener(SecondLevelRegionActivity activity) {
        // The activity is closed by its title back button.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the title-left id closes the screen. Other ids do nothing.
        switch (v.getId()) {
        case R.id.activity_region_btn_title_left:
            activity.finish();
            break;
        }
    }

}
