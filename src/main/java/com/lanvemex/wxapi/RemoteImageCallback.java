package com.lanvemex.wxapi;

import android.graphics.Bitmap;

import com.bumptech.glide.g.a.c;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.FileUtils;
import com.lanvemex.contact2.Channel;

/**
 * Like TimelineLocalImageCallback for a downloaded picture, which is first kept in the image cache
 * under the name WXShareHelper looks for next time.
 */
class RemoteImageCallback extends TimelineLocalImageCallback {

    RemoteImageCallback(Channel shareContent) {
        super(shareContent);
    }

    @Override
    public void a(Bitmap bitmap, c<? super Bitmap> animation) {
        try {
            String url = (String) shareContent.getTags().get(0);
            BitmapUtil.writeToFile(FileUtils.getCacheImagesDir().concat(BitmapUtil.getCacheFileName(url)),
                    BitmapUtil.encode(bitmap));
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
        }
        super.a(bitmap, animation);
    }
}
