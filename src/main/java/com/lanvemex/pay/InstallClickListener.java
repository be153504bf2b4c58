package com.lanvemex.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvemex.common.FileUtils;

import java.io.File;

/**
 * Installs the payment platform that ships in the assets as PaymentHelper.APK_NAME: the package is
 * copied out and handed to the installer. Nothing happens when the assets lack it.
 */
class InstallClickListener implements View.OnClickListener {

    final Context context;

    InstallClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        File apk = new File(FileUtils.getPackageDir(), PaymentHelper.APK_NAME);
        if (FileUtils.copyAsset(context, PaymentHelper.APK_NAME, apk.getPath())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
