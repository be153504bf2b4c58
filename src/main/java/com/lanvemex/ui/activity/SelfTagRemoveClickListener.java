/*
 * Does the same removal as SelfTagClearClickListener but without the empty-text check: the tag
 * leaves selectedTags, refreshTags runs, and the tag goes back into displayedTags.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;

/**
 * 已选标签移除操作
 */
class SelfTagRemoveClickListener implements View.OnClickListener {
    final SetSelfTagActivity activity;
    final TextView tagView;

    SelfTagRemoveClickListener(SetSelfTagActivity activity, TextView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View arg0) {

        activity.selectedTags.remove(tagView.getText().toString());
        activity.refreshTags();
        // The tag is added back only after refreshTags has run, and the count text is then rebuilt
        // from the new size of selectedTags.
        activity.displayedTags.add(tagView.getText().toString());
        String format = activity.getString(R.string.selftag_selected_count);
        activity.countView.setText(format.replace("{0}", activity.selectedTags.size() + ""));

    }
}
