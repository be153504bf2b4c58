/*
 * Handles clicks on the download, install and open buttons of an ad entry in PickTimeActivity. It
 * reads the AdsContentItem stored in the clicked view's tag and forwards it to the activity method
 * that matches the button id.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.http.result.AdsContentItem;

class AdsButtonClickListener2 implements View.OnClickListener {

    final PickTimeActivity activity;

    AdsButtonClickListener2(PickTimeActivity pickTimeActivity) {
        activity = pickTimeActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_app_download:
                // Untagged views are ignored. A tag that is not an AdsContentItem would make the
                // cast throw a ClassCastException.
                if (v.getTag() != null) {
                    AdsContentItem item = (AdsContentItem) v.getTag();
                    activity.downloadApp(item);
                }
                break;
            case R.id.btn_app_install:
                if (v.getTag() != null) {
                    AdsContentItem item = (AdsContentItem) v.getTag();
                    activity.installApp(item);
                }
                break;
            case R.id.btn_app_open:
                if (v.getTag() != null) {
                    AdsContentItem item = (AdsContentItem) v.getTag();
                    activity.openApp(item);
                }
                break;
            // Clicks from any other view id fall through and do nothing.
            default:
                break;
        }
    }
}
