package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

/**
 * Closes the region screen on the title back button.
 * 
 */
class RegionBackClickListener implements View.OnClickListener {

    /** The activity. */
    final RegionActivity activity;

    /**
     * Instantiates a new region back click listener.
     *
     * @param activity the activity
     */
    RegionBackClickListener(RegionActivity activity) {
        // The activity is finished when its title back button is pressed.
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
