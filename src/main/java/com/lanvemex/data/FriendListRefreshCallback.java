/*
 * Handles the type 5 changes fetched by UserSyncManager.fetchOtherFriends in the same way as
 * FriendListCallback. A valid result's friends go to processFriends with false, which converts
 * them on a background thread.
 */
package com.lanvemex.data;

import com.lanvemex.bean.UserFriend;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserFriendListResult;

import java.util.List;

class FriendListRefreshCallback extends CallbackListener {

    final UserSyncManager owner;

    FriendListRefreshCallback(UserSyncManager manager)
    {
        super();
        owner = manager;
    }

    public void handleFriendList(UserFriendListResult result)
    {
        if (result != null && result.isValid()) {
            List<UserFriend> list = result.getItem();
            owner.processFriends(list, false);
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleFriendList((UserFriendListResult)obj);
    }
}
