/*
 * Completes UserSyncManager.syncContactTime. A valid result with a non-empty uid is merged into
 * the held contact via UContact.applyUserInfo and broadcast as event 217; other results leave the
 * contact unchanged.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBaseInfoResult;

class UserInfoUpdateCallback extends CallbackListener {

    final UserSyncManager owner;
    final UContact contact;

    UserInfoUpdateCallback(UserSyncManager manager, UContact newContact)
    {
        super();
        owner = manager;
        contact = newContact;
    }

    public void handleUserInfo(UserBaseInfoResult result)
    {
        if (result != null && result.isValid() && !TextUtils.isEmpty(result.getUid())) {
            // The contact is modified in place before the event, so listeners receive the updated
            // object.
            UContact.applyUserInfo(contact, result);
            UCore.getInstance().dispatchEvent(217, contact);
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleUserInfo((UserBaseInfoResult)obj);
    }
}
