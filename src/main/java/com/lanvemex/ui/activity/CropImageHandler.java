/*
 * Receives a Bitmap in a Message's obj and either shows it in the crop view, hiding the loading
 * layout, or finishes the activity when it is null.
 */
package com.lanvemex.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropImageHandler extends Handler {
    final CropImgActivity activity;

    CropImageHandler(CropImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message without obj gives null here and ends the activity.
        Bitmap bitmap = (Bitmap) msg.obj;
        if (bitmap == null) {
            activity.finish();
        } else {
            activity.cropView.setImageBitmap(bitmap);
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
