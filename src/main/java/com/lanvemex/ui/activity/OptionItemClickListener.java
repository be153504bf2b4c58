/*
 * Tracks the highlighted row of PersonalInfoActivity's single-choice list dialogs. It records the
 * chosen text and index on the activity and tells the adapter to redraw the selection.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.ui.adapter.SingleChoiceDialogAdapter;

import java.util.List;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalInfoActivity activity;

    final List items;

    final SingleChoiceDialogAdapter adapter;

    OptionItemClickListener(PersonalInfoActivity personalInfoActivity, List list, SingleChoiceDialogAdapter optionAdapter) {
        super();
        activity = personalInfoActivity;
        items = list;
        adapter = optionAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedIndex stored here is read later by the education, feeling and income confirm
        // handlers.
        activity.selectedValue = (String) items.get(position);
        activity.selectedIndex = position;
        adapter.setSelectedPosition(position);
        // Redraw is needed so the radio mark moves to the new row.
        adapter.notifyDataSetChanged();
    }
}
