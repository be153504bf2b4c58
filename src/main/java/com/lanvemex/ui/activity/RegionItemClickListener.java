/*
 * Reacts to a tap on a first-level region. It marks the row selected and records its name. For the
 * "海外" entry it returns the result at once. For any other entry it collects the names of
 * second-level regions whose parent id equals the tapped region's id, then opens
 * SecondLevelRegionActivity with them under request code 1.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.bean.AllRegions;
import com.lanvemex.common.AppLogger;

/**
 * Handles a click on a first-level region.
 * 
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {

    /** The activity. */
    final RegionActivity activity;

    /**
     * Instantiates a new region item click listener.
     *
     * @param activity the activity
     */
    RegionItemClickListener(RegionActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.regionAdapter.setSelectedPosition(position);
        // regionNames is cleared first so that names from an earlier tap do not leak into this
        // list.
        activity.regionNames.clear();
        AllRegions region = activity.firstLevelRegions.get(position);
        activity.firstLevelName = region.getName();
        long id1 = region.getId();
        if (activity.firstLevelName.equals("海外")) {
            activity.returnResult();
        } else {
            for (int i = 0; i < activity.secondLevelRegions.size(); i++) {
                long parentId = activity.secondLevelRegions.get(i).getParentId();
                // Second-level entries with this parent id are skipped for every tapped region.
                if (parentId != 3333000000000000L) {
                    if (id1 == parentId) {
                        AppLogger.info("RegionActivity", "----");
                        activity.regionNames.add(activity.secondLevelRegions.get(i).getName());
                    }
                }
            }

            // When no child matches, the tap only changes the selection and firstLevelName, and no
            // screen opens.
            if (activity.regionNames.size() == 0 || activity.regionNames == null) {
                return;
            }

            Intent intent = new Intent(activity, SecondLevelRegionActivity.class);
            intent.putStringArrayListExtra("second_level", activity.regionNames);
            activity.startActivityForResult(intent, 1);
        }

    }

}
