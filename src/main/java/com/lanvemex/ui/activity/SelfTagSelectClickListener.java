/*
 * Adds a clicked tag to the selection unless the limit is reached, moving it out of displayedTags,
 * refreshing the last tag view and updating the count.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huyingcall.youliao.R;

class SelfTagSelectClickListener implements View.OnClickListener {
    final SetSelfTagActivity activity;
    final TextView tagView;

    SelfTagSelectClickListener(SetSelfTagActivity activity, TextView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View arg0) {
        // hasReachedLimit is checked first, so at the limit a short toast appears even for a tag
        // that is already selected.
        if (activity.hasReachedLimit(activity.selectedTags)) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.selftag_selected_count_max), Toast.LENGTH_SHORT).show();
        } else {
            // A tag that is already selected is skipped, which keeps duplicates out of
            // selectedTags.
            if (!activity.selectedTags.contains(tagView.getText().toString())) {
                activity.displayedTags.remove(tagView.getText().toString());
                activity.selectedTags.add(tagView.getText().toString());
                activity.refreshLastTag();
                String format = activity.getString(R.string.selftag_selected_count);
                activity.countView.setText(format.replace("{0}", activity.selectedTags.size() + ""));
            }
        }
    }
}
