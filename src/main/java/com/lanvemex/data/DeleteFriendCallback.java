/*
 * Handles the reply to the friend request sent by UserSyncManager.updateRecord. A result code of
 * 808 or 805 hands the message to addLocalFriend, which may create a local friend contact; other
 * codes and null results are ignored.
 */
package com.lanvemex.data;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class DeleteFriendCallback extends CallbackListener {

    final UserSyncManager owner;
    final ConversationMessage record;

    DeleteFriendCallback(UserSyncManager manager, ConversationMessage message)
    {
        super();
        owner = manager;
        record = message;
    }

    public void handleResult(BaseResult result)
    {
        if (result != null) {
            int codes[] = new int[2];
            codes[0] = 808;
            codes[1] = 805;
            if (CommonUtils.containsInt(result.getResult(), codes)) {
                owner.addLocalFriend(record);
            }
        }
    }

    public void onSuccess(Object obj)
    {
        handleResult((BaseResult)obj);
    }
}
