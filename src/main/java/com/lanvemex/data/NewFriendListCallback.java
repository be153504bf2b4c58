/*
 * Handles the reply to UserSyncManager.fetchNewFriends. A valid result's messages go to
 * uploadRecords, which runs processNewRecord on each to cache avatars, raise recommendation events
 * and add local friends.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.NewFriendResult;

import java.util.List;

class NewFriendListCallback extends CallbackListener {

    final UserSyncManager owner;

    NewFriendListCallback(UserSyncManager manager)
    {
        super();
        owner = manager;
    }

    public void handleNewFriends(NewFriendResult result)
    {
        if (result != null && result.isValid()) {
            List<ConversationMessage> list = result.getItem();
            owner.uploadRecords(list);
        }
    }

    public void onSuccess(Object obj)
    {
        handleNewFriends((NewFriendResult)obj);
    }
}
