/*
 * Pages through the friend list fetched by UserSyncManager.fetchFriendPage, processing each page
 * and requesting the next one.
 */
package com.lanvemex.data;

import com.lanvemex.bean.UserFriend;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserFriendListResult;

import java.util.List;

class FriendPageCallback extends CallbackListener {

    final UserSyncManager owner;
    final int page;

    FriendPageCallback(UserSyncManager manager, int i)
    {
        super();
        owner = manager;
        page = i;
    }

    public void handleFriendPage(UserFriendListResult result)
    {
        if (result != null && result.isValid()) {
            List<UserFriend> list = result.getItem();
            owner.processFriends(list, false);
            // 200 is the page size fetchFriendPage asks for, so a full page means more may follow.
            // The last-request time is saved only after the final short, empty or null page, so
            // every page of one sync starts from the same saved time.
            if (list != null && list.size() >= 200) {
                owner.fetchFriendPage(page + 1);
            } else {
                PreferencesUtil.setLastGetFriendsTime(result.getLastreqtime());
            }
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleFriendPage((UserFriendListResult)obj);
    }
}
