/*
 * Keeps the school suggestion list in step with the input. Each change calls activity.filter. If
 * nothing matches, the list and clear icon are hidden; otherwise a new SchoolAdapter is built over
 * filteredSchools, both views are shown and item clicks are bound again.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanvemex.ui.adapter.SchoolAdapter;

/**
 * Filters the school list as the input changes.
 * 
 */
class SchoolTextWatcher implements TextWatcher {

    /** The activity. */
    final SchoolActivity activity;

    /**
     * Instantiates a new school text watcher.
     *
     * @param activity the activity
     */
    SchoolTextWatcher(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Android calls afterTextChanged after onTextChanged, so for empty text this hides the
        // clear icon even if filtering showed it.
        if (s.length() == 0) {
            activity.clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check below reads filteredSchools straight after filter(s), so it reflects this
        // change's text.
        activity.filter(s);
        if (activity.filteredSchools == null || activity.filteredSchools.size() == 0) {
            activity.listView.setVisibility(View.INVISIBLE);
            activity.clearIcon.setVisibility(View.INVISIBLE);
            return;
        }

        // A fresh adapter is built on every change, which is why bindItemClick runs again after
        // each setAdapter.
        activity.adapter = new SchoolAdapter(activity, activity.filteredSchools);

        activity.clearIcon.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.VISIBLE);

        activity.listView.setAdapter(activity.adapter);
        activity.bindItemClick();
    }

}
