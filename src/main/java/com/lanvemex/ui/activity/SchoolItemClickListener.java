package com.lanvemex.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the picked school into the input field.
 * 
 */
class SchoolItemClickListener implements AdapterView.OnItemClickListener {

    /** The activity. */
    final SchoolActivity activity;

    /**
     * Instantiates a new school item click listener.
     *
     * @param activity the activity
     */
    SchoolItemClickListener(SchoolActivity activity) {
        // The picked school is written into this activity's field.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filteredSchools, which must match the list's current adapter.
        activity.schoolContent = activity.filteredSchools.get(position);
        // An empty entry changes nothing and leaves the list open.
        if (!TextUtils.isEmpty(activity.schoolContent)) {
            activity.doneView.setVisibility(View.VISIBLE);
            // Setting the text also fires the text watcher, which may show the list again. It is
            // hidden on the next line.
            activity.editText.setText(activity.schoolContent);
            activity.listView.setVisibility(View.INVISIBLE);
            if (activity.editText.getText() instanceof Spannable) {
                Spannable sp = activity.editText.getText();
                // Moves the cursor to the end of the inserted name.
                Selection.setSelection(sp,
                        activity.editText.getText().toString().length());
            }
            activity.hideKeyboard();
        }

    }

}
