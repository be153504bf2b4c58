package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.AppLogger;

/**
 * Selects a second-level region and finishes with it.
 * 
 */
class SecondLevelItemClickListener implements AdapterView.OnItemClickListener {

    /** The activity. */
    final SecondLevelRegionActivity activity;

    /**
     * Instantiates a new second level item click listener.
     *
     * @param activity the activity
     */
    SecondLevelItemClickListener(SecondLevelRegionActivity activity) {
        // The selected region is stored on this activity before it finishes.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes regions, so the adapter must be built from the same list.
        activity.adapter.setSelectedPosition(position);
        activity.selectedRegion = activity.regions.get(position);
        // selectedRegion must be set before finishWithResult so the result carries it.
        activity.finishWithResult();

        AppLogger.info("tag", "selectedRegion:" + activity.selectedRegion);

    }

}
