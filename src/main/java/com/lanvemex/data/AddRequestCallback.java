/*
 * Completes an accept request sent by UserSyncManager.acceptFriendRequest. When the server's
 * BaseResult is valid, it broadcasts event 258 with the accepted message through UCore; invalid or
 * null results are dropped without notice.
 */
package com.lanvemex.data;

import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class AddRequestCallback extends CallbackListener {

    final UserSyncManager owner;
    final ConversationMessage record;

    AddRequestCallback(UserSyncManager manager, ConversationMessage message)
    {
        super();
        owner = manager;
        record = message;
    }

    public void handleResult(BaseResult result)
    {
        if (result != null && result.isValid()) {
            UCore.getInstance().dispatchEvent(258, record);
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleResult((BaseResult)obj);
    }
}
