/*
 * Acts on a choice in a ContactInfoActivity's photo source list. Row 0 takes a camera photo, row 1
 * picks one from the gallery, and row 2 shows the stored picture. Each handled row then dismisses
 * and drops the list dialog.
 */
package com.lanvemex.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;

import java.io.File;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
    final ContactInfoActivity activity;

    PhotoSourceItemClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: {
                try {
                    // The capture goes to one fixed file name in the photo directory, so every
                    // capture reuses that path. tempPhotoFile and photoUri stay on the activity
                    // for the result of request code 102.
                    activity.tempPhotoFile = new File(FileUtils.getPhotoDir(), "temp.upng");
                    activity.photoUri = Uri.fromFile(activity.tempPhotoFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
                    activity.startActivityForResult(intent, 102);

                    // Reached only after startActivityForResult returns. If no camera app exists,
                    // the ActivityNotFoundException skips this and the dialog stays open, though
                    // tempPhotoFile and photoUri are already set.
                    if (activity.listDialog != null) {
                        if (activity.listDialog.isShowing()) {
                            activity.listDialog.dismiss();
                        }
                        activity.listDialog = null;
                    }
                } catch (ActivityNotFoundException e) {
                    // no camera app available; leave the dialog open
                }
                break;
            }
            case 1: {
                // Request code 101 keeps gallery results apart from camera results, which use 102.
                BitmapUtil.pickFromGallery(activity, 101);
                if (activity.listDialog != null) {
                    if (activity.listDialog.isShowing()) {
                        activity.listDialog.dismiss();
                    }
                    activity.listDialog = null;
                }
                break;
            }
            case 2: {
                // The user id and photo id both come from preferences.
                String path = FileUtils.getImagePath(PreferencesUtil.getPhotoId(), false);
                activity.showPicture(PreferencesUtil.getUserId(), path, PreferencesUtil.getPhotoId());

                if (activity.listDialog != null) {
                    if (activity.listDialog.isShowing()) {
                        activity.listDialog.dismiss();
                    }
                    activity.listDialog = null;
                }
                break;
            }
            default:
                break;
        }
    }
}
