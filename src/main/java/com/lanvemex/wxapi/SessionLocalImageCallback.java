package com.lanvemex.wxapi;

import com.lanvemex.contact2.Channel;

/**
 * Shares the page to a WeChat chat with the loaded picture as its thumbnail.
 */
class SessionLocalImageCallback extends TimelineLocalImageCallback {

    SessionLocalImageCallback(Channel shareContent) {
        super(shareContent);
    }

    @Override
    boolean toTimeline() {
        return false;
    }
}
