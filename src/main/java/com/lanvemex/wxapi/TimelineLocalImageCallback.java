package com.lanvemex.wxapi;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.a.c;
import com.lanvemex.contact2.Channel;

/**
 * Shares the page to the WeChat timeline with the loaded picture as its thumbnail; without the
 * picture the page goes without one.
 */
class TimelineLocalImageCallback extends com.bumptech.glide.g.b.g<Bitmap> {

    final Channel shareContent;

    TimelineLocalImageCallback(Channel shareContent) {
        this.shareContent = shareContent;
    }

    boolean toTimeline() {
        return true;
    }

    @Override
    public void a(Bitmap bitmap, c<? super Bitmap> animation) {
        WXShareHelper.sendWebPage(toTimeline(), bitmap, shareContent);
    }

    @Override
    public void a(Exception e, Drawable error) {
        WXShareHelper.sendWebPage(toTimeline(), null, shareContent);
    }
}
