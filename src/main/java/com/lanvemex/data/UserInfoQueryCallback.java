/*
 * Receives the basic user-info reply requested by UserSyncManager.fetchUserInfo; onSuccess casts
 * it to UserBaseInfoResult and passes it to handleUserInfo.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBaseInfoResult;

class UserInfoQueryCallback extends CallbackListener {

    final UserSyncManager owner;

    UserInfoQueryCallback(UserSyncManager manager)
    {
        super();
        owner = manager;
    }

    public void handleUserInfo(UserBaseInfoResult result)
    {
        if (result != null && result.isValid() && TextUtils.isEmpty(result.getUid()));
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleUserInfo((UserBaseInfoResult)obj);
    }
}
