/*
 * Receives the region list from the server, stores it on RegionActivity and calls splitRegions. A
 * RegionAdapter over firstLevelRegions is attached to the list, and item clicks are bound, only
 * when firstLevelNames is non-empty afterwards. A null result leaves the screen unchanged.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.AllRegionsResult;
import com.lanvemex.ui.adapter.RegionAdapter;

/**
 * The Class RegionsLoadCallback.
 */
class RegionsLoadCallback extends CallbackListener {

    /** The activity. */
    final RegionActivity activity;

    /**
     * Instantiates a new regions load callback.
     *
     * @param activity the activity
     */
    RegionsLoadCallback(RegionActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle regions.
     *
     * @param chargeResult the regions result
     */
    public void handleRegions(AllRegionsResult chargeResult) {
        if (chargeResult != null) {

            activity.regionList = chargeResult.getData();
            // The emptiness check reads firstLevelNames right after splitRegions, so the adapter
            // is only built when that split yields names.
            activity.splitRegions();
            if (activity.firstLevelNames == null || activity.firstLevelNames.size() == 0) {
                return;
            }

            activity.regionAdapter = new RegionAdapter(activity, activity.firstLevelRegions);
            activity.regionListView.setAdapter(activity.regionAdapter);
            activity.bindItemClick();
        }

    }

    @Override
    public void onSuccess(Object data) {
        AllRegionsResult chargeResult = (AllRegionsResult) data;
        handleRegions(chargeResult);
    }
}
