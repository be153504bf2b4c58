/*
 * Handles a user lookup started by UserSyncManager.queryContact. The first contact of a valid
 * result is broadcast as event 242 and its avatar is requested, while a failed lookup made with
 * type 0 is retried once with type 1.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.common.FileUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.OpUserInfoResult;

import java.util.List;

class ContactLookupCallback extends CallbackListener {

    final UserSyncManager owner;
    final int type;
    final String uid;

    ContactLookupCallback(UserSyncManager manager, int i, String s)
    {
        super();
        owner = manager;
        type = i;
        uid = s;
    }

    public void handleContactLookup(OpUserInfoResult result)
    {
        if (result != null && result.isValid()) {
            List list = result.getContacts();
            if (list != null && list.size() > 0) {
                final UContact contact = (UContact)list.get(0);
                if (contact != null) {
                    UCore.getInstance().dispatchEvent(242, contact);
                    String path = FileUtils.getImagePath(contact.getUNumber(), true);
                    // The avatar is requested whenever a photo id exists, without first checking
                    // whether the file at path already exists.
                    if (!TextUtils.isEmpty(contact.getPhotoId())) {
                        HttpApi.getAvatarDetail(contact.getUid(), path, contact.getPhotoId(), null, null);
                    }
                }
            }
        } else if (type == 0) {
            // Reached only for a null or invalid result on a type 0 attempt; the retry passes 1,
            // so a second failure stops here, and a valid but empty result never retries.
            owner.queryContact(uid, 1);
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleContactLookup((OpUserInfoResult)obj);
    }

}
