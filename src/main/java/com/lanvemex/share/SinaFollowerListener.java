/*
 * Handles the follower-count lookup started by SinaShareHelper. Each callback first dismisses the
 * progress dialog.
 */
package com.lanvemex.share;

import com.lanvemex.common.PreferencesUtil;

class SinaFollowerListener implements SinaWeiboHelper.FollowersCallback {
    final SinaShareHelper owner;

    SinaFollowerListener(SinaShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
        owner.dismissProgress();
        owner.startOauth();
    }

    @Override
    public void onFailure(String err) {
        owner.dismissProgress();
    }

    @Override
    public void onCount(int count) {
        owner.dismissProgress();
        PreferencesUtil.setSinaFollowCount(count);
        // The count is cached before the check. At 20 or more, share() finds the cache high enough
        // and posts; for example, 25 posts while 19 shows the not-enough-followers dialog.
        if (count >= 20) {
            owner.share();
        } else {
            owner.showNotEnoughFollowers();
        }
    }
}
