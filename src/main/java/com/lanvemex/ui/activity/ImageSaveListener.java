/*
 * On click, writes AboutUcallActivity's bitmap to qrCodePath and inserts that file into the
 * MediaStore images under the given title. It then broadcasts a media-scan intent for the same
 * path.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;


import java.io.File;
import java.io.FileNotFoundException;

/** 保存二维码图片。*/
class ImageSaveListener implements View.OnClickListener {

    final AboutUcallActivity activity;
    final String imageTitle;

    ImageSaveListener(AboutUcallActivity activity, String imageTitle) {
        this.activity = activity;
        this.imageTitle = imageTitle;
    }

    @Override
    public void onClick(View v) {

        activity.saveBitmap(activity.qrCodePath, activity.bitmap);
        // A missing file only logs the stack trace, and the scan broadcast below is still sent.
        try {
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.qrCodePath, imageTitle,
                    null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                activity.qrCodePath))));
    }
}
