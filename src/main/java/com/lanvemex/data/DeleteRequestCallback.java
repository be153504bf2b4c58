/*
 * Handles the reply to UserSyncManager.rejectFriendRequest, which sends operation 2 to
 * processFriendRequest.
 */
package com.lanvemex.data;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class DeleteRequestCallback extends CallbackListener {

    final UserSyncManager owner;
    final ConversationMessage record;

    DeleteRequestCallback(UserSyncManager manager, ConversationMessage message)
    {
        super();
        owner = manager;
        record = message;
    }

    public void handleResult(BaseResult result)
    {
        if (result != null) {
            // A valid result, or an invalid one carrying code 808 or 805, passes the message to
            // addLocalFriend; any other failure shows the server's error description as a toast.
            if (result.isValid()) {
                owner.addLocalFriend(record);
            } else {
                if (CommonUtils.containsInt(result.getResult(), new int[] { 808, 805 })) {
                    owner.addLocalFriend(record);
                } else {
                    ToastUtil.showMessage(result.getErrorDesc());
                }
            }
        }
    }

    public void onSuccess(Object obj)
    {
        handleResult((BaseResult)obj);
    }
}
