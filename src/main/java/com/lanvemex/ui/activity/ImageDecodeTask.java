/*
 * Decodes the image at path, bounded by 1024 by 1024, into the activity's croppedBitmap and sends
 * it through the activity's handler. A null or empty path sends null.
 */
package com.lanvemex.ui.activity;

import android.os.Message;
import android.text.TextUtils;

import com.lanvemex.common.FileUtils;

class ImageDecodeTask implements Runnable {
    final CropImgActivity activity;
    final String path;

    ImageDecodeTask(CropImgActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Reset first so that, when the path is empty, an earlier bitmap is not sent again.
        activity.croppedBitmap = null;
        if (!TextUtils.isEmpty(path)) {
            activity.croppedBitmap = FileUtils.decodeScaledBitmap(activity, path, false, 1024, 1024);
        }
        Message msg = activity.handler.obtainMessage();
        msg.obj = activity.croppedBitmap;
        activity.handler.sendMessage(msg);
    }
}
