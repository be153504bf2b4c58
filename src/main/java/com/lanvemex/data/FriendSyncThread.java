/*
 * Converts a server friend list into UContact objects on its own thread, started by
 * UserSyncManager.processFriends. Friends with status 1 become contacts, with any missing avatar
 * file requested, and the batch is broadcast as events 234 and 252. Every other status adds the
 * friend uid to a list for owner.removeUids, which broadcasts event 221 for each matching local
 * contact. A null or empty list ends the run at once.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.bean.UserFriend;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FriendSyncThread extends Thread {

    final UserSyncManager owner;
    final List friends;
    /**
     * When true, built contacts are retyped as strangers instead of friends.
     */
    final boolean markAsNew;

    FriendSyncThread(UserSyncManager manager, List list, boolean flag)
    {
        super();
        owner = manager;
        friends = list;
        markAsNew = flag;
    }

    public void run()
    {
        if (friends == null || friends.size() <= 0) {
            return;
        }
        List updateList = new ArrayList();
        List deleteList = new ArrayList();
        for (Iterator iterator = friends.iterator(); iterator.hasNext();)
        {
            UserFriend friend = (UserFriend)iterator.next();
            if (friend.getStatus() == 1) {
                UContact contact = new UContact(UContact.TYPE_FRIEND);
                if (markAsNew) {
                    contact.setType(UContact.TYPE_STRANGER);
                }
                contact.setUid(friend.getFriendUid());
                com.lanvemex.bean.UserFriend.UserinfoEntity userinfo = friend.getUserinfo();
                // Without userinfo the contact carries only its type and uid.
                if (userinfo != null) {
                    contact.setUNumber(userinfo.getNumber());
                    contact.setPNumber(userinfo.getPhone());
                    contact.setNickname(userinfo.getNickname());
                    contact.setMood(userinfo.getEmotion());
                    contact.setBirthday(DateUtils.formatBirthday(userinfo.getBirthday()));
                    contact.setRemark(friend.getNoteName());
                    // Gender 2 maps to male; any other value maps to female.
                    String gender = "female";
                    if (userinfo.getGender() == 2) {
                        gender = "male";
                    }
                    contact.setGender(gender);
                    contact.setCompany(userinfo.getCompany());
                    contact.setConstellation(userinfo.getConstellation());
                    contact.setOccupation(userinfo.getOccupationName());
                    contact.setSchool(userinfo.getSchool());
                    contact.setNativeRegion(userinfo.getNativeRegionName());
                    String avatar = userinfo.getAvatar();
                    // The download is requested only when the file is absent, but photoUrl is set
                    // to the local path and photoId to the server value either way.
                    if (!TextUtils.isEmpty(avatar)) {
                        String path = FileUtils.getImagePath(userinfo.getNumber(), true);
                        if (!FileUtils.fileExists(path)) {
                            HttpApi.getAvatarDetail(friend.getFriendUid(), path, userinfo.getAvatar(), null, null);
                        }
                        contact.setPhotoUrl(path);
                        contact.setPhotoId(avatar);
                    }
                }
                updateList.add(contact);
                continue;
            }
            deleteList.add(friend.getFriendUid());
        }

        if (updateList != null && updateList.size() > 0) {
            // Both events carry the same list object and are dispatched from this background
            // thread, not the caller's.
            UCore.getInstance().dispatchEvent(234, updateList);
            UCore.getInstance().dispatchEvent(252, updateList);
        }
        if (deleteList != null && deleteList.size() > 0) {
            owner.removeUids(deleteList);
        }
    }
}
