package com.lanvemex.wxapi;

import com.lanvemex.contact2.Channel;

/**
 * Like RemoteImageCallback, shared to a WeChat chat.
 */
class SessionRemoteImageCallback extends RemoteImageCallback {

    SessionRemoteImageCallback(Channel shareContent) {
        super(shareContent);
    }

    @Override
    boolean toTimeline() {
        return false;
    }
}
