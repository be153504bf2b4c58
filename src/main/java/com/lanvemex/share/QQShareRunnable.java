/*
 * Posted to the main thread by QQShareHelper. It calls Tencent.shareToQQ with the prepared Bundle
 * and the helper's qqShareListener, and skips the call when the SDK instance is null.
 */
package com.lanvemex.share;

import android.os.Bundle;

class QQShareRunnable implements Runnable {
    final QQShareHelper owner;
    final Bundle bundle;

    QQShareRunnable(QQShareHelper helper, Bundle bundle) {
        owner = helper;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (owner.tencent != null) {
            owner.tencent.shareToQQ(owner.activity, bundle, owner.qqShareListener);
        }
    }
}
