/*
 * Handles the reply to the cancel-friend call made by UserSyncManager.syncContact, broadcasting
 * event 221 with the cancelled contact.
 */
package com.lanvemex.data;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class ContactDeleteCallback extends CallbackListener {

    final UserSyncManager owner;
    final UContact contact;

    ContactDeleteCallback(UserSyncManager manager, UContact target)
    {
        super();
        owner = manager;
        contact = target;
    }

    public void handleResult(BaseResult result)
    {
        // Result code 806 or 1 counts as removed; any other code, or a null result, leaves the
        // contact in place.
        if (result != null && CommonUtils.containsInt(result.getResult(), new int[] { 806, 1 })) {
            UCore.getInstance().dispatchEvent(221, contact);
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleResult((BaseResult)obj);
    }
}
