/*
 * Handles the media tips reply for PermissionResolveActivity. It passes only the first MediaTip to
 * loadMedia.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.MediaTip;
import com.lanvemex.http.result.MediaTipsResult;

import java.util.List;

class MediaTipsCallback extends CallbackListener {

    final PermissionResolveActivity activity;

    @Override
    public void onSuccess(Object object) {
        handleMediaTips((MediaTipsResult) object);
    }

    MediaTipsCallback(PermissionResolveActivity permissionResolveActivity) {
        activity = permissionResolveActivity;
    }

    public void handleMediaTips(MediaTipsResult result) {
        // Null or invalid results and empty lists leave the screen unchanged.
        if (result != null && result.isValid()) {
            List<MediaTip> items = result.getItem();
            if (items != null && items.size() > 0) {
                // Any tips after the first are ignored.
                activity.loadMedia(items.get(0));
            }
        }
    }
}
