/*
 * Handles the two-item photo choice dialog from the chat menu. Position 0 takes a picture with the
 * camera into a temporary file, and position 1 opens PictureWallActivity as a gallery. Results
 * return to ChatActivity under request codes 102 and 101.
 */
package com.lanvemex.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanvemex.common.FileUtils;

import java.io.File;

class ChatPhotoOptionItemClickListener implements OnItemClickListener {

    final ChatActivity activity;

    ChatPhotoOptionItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (pos) {
            case 0:
                try {
                    // The file, path and URI are stored on the activity before the camera is
                    // launched. They stay set even when no camera app exists.
                    activity.tempFile = new File(FileUtils.getPhotoDir(),
                            "temp.upng");
                    activity.photoPath = activity.tempFile.getPath();
                    activity.photoUri = Uri.fromFile(activity.tempFile);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
                    activity.startActivityForResult(intent, 102);
                } catch (ActivityNotFoundException e) {
                    break;
                }
                break;
            case 1:
                Intent galeryIntent = new Intent(activity,
                        PictureWallActivity.class);
                galeryIntent.putExtra("sys_gallery", true);
                activity.startActivityForResult(galeryIntent, 101);
                break;
        }
    }
}
