/*
 * Posted to the main thread by QQShareHelper. It calls Tencent.shareToQzone with the prepared
 * Bundle and qzoneShareListener, and does nothing when the SDK instance is null.
 */
package com.lanvemex.share;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
    final QQShareHelper owner;
    final Bundle bundle;

    QzoneShareRunnable(QQShareHelper helper, Bundle bundle) {
        owner = helper;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (owner.tencent != null) {
            owner.tencent.shareToQzone(owner.activity, bundle, owner.qzoneShareListener);
        }
    }
}
