package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

/**
 * Click listener of SchoolActivity.
 * 
 */
class SchoolClickListener implements View.OnClickListener {

    /** The activity. */
    final SchoolActivity activity;

    /**
     * Instantiates a new school click listener.
     *
     * @param activity the activity
     */
    SchoolClickListener(SchoolActivity activity) {
        // Finishing, returning a result and clearing the field all act on this activity.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Ids not listed here are ignored.
        switch (v.getId()) {
        case R.id.activity_school_btn_title_left:
            activity.finish();
            break;
        case R.id.activity_school_tv_done:
            // The done view returns the chosen school. The title back button closes without it.
            activity.finishWithResult();
            break;
        case R.id.activity_school_icon_clear:
            // Clearing the text triggers the text watcher, which refilters the list and hides the
            // icon.
            activity.editText.setText("");
            break;
        }
    }
}
