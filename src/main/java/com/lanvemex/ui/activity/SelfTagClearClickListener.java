/*
 * Removes a selected tag when its view is clicked, returns it to the displayed tags and updates
 * the count; a view with empty text is ignored.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;

/**
 * 非空时移除已选标签操作
 */
class SelfTagClearClickListener implements View.OnClickListener {
    final SetSelfTagActivity activity;
    final TextView tagView;

    SelfTagClearClickListener(SetSelfTagActivity activity, TextView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View arg0) {
        if (!TextUtils.isEmpty(tagView.getText().toString())) {
            activity.selectedTags.remove(tagView.getText().toString());
            activity.refreshTags();
            activity.displayedTags.add(tagView.getText().toString());
            String format = activity.getString(R.string.selftag_selected_count);
            // The "{0}" placeholder in the count format is replaced with the new size, so removing
            // one of 3 tags shows 2.
            activity.countView.setText(format.replace("{0}", activity.selectedTags.size() + ""));
        }
    }
}
