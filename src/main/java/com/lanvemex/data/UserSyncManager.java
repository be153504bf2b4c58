/*
 * Drives friend synchronization between the server and local contacts. Each public method starts
 * an HttpApi call with a callback from this package, and those callbacks call back into this
 * manager or broadcast UCore events. Additions are announced as event 220 and removals as event
 * 221, with ContactManager used for lookups. Friend lists are converted on a FriendSyncThread, and
 * new-friend messages go through processNewRecord.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.bean.UserFriend;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;

import java.util.Iterator;
import java.util.List;

public class UserSyncManager {
    private ContactManager helper;
    private static UserSyncManager instance;

    public static UserSyncManager getInstance() {
        if (instance == null) {
            synchronized (UserSyncManager.class) {
                if (instance == null) {
                    instance = new UserSyncManager();
                }
            }
        }
        return instance;
    }

    public UserSyncManager() {
        this.helper = ContactManager.getInstance();
    }

    /**
     * Each element must be a String uid; each one is resolved and announced for removal through
     * removeLocalContact.
     */
    void removeUids(List uidList) {
        if (uidList == null) {
            return;
        }
        for (Iterator iterator = uidList.iterator(); iterator.hasNext();)
        {
            String uid = (String)iterator.next();
            removeLocalContact(uid);
        }
    }
    
    /**
     * Requests page i, 200 per page, from the last saved sync time; FriendPageCallback requests i
     * + 1 while pages come back full.
     */
    public void fetchFriendPage(final int i) {
        HttpApi.getFriendList(PreferencesUtil.getLastGetFriendsTime(), i, 200, new FriendPageCallback(this, i), "");
    }

    public void syncContact(final UContact uContact) {
        // Only friend-type contacts with a non-empty uid are cancelled on the server;
        // ContactDeleteCallback broadcasts event 221 when the reply code is 806 or 1.
        if (uContact == null || !uContact.isFriendType()) {
            return;
        }
        String uid = uContact.getUid();
        String uNumber = uContact.getUNumber();

        if (!TextUtils.isEmpty(uid)) {
            HttpApi.cancelFriend(uid, new ContactDeleteCallback(this, uContact), "");
        }
    }   

    public void updateRecord(final ConversationMessage record) {
        // Returns silently without network; a reply code of 808 or 805 makes DeleteFriendCallback
        // add the record as a local friend.
        if (record == null || !NetworkUtils.isNetworkAvailable()) {
            return;
        }

        HttpApi.sendFriendRequest(record.getUid(), record.getNumber(), record.getAuthor(), record.getNickname(), new DeleteFriendCallback(this, record), "");
    }

    public void fetchUserInfo(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            HttpApi.getUserBaseInfo(uid, "", 0L, new UserInfoQueryCallback(this), "");
        }            
    }

    /**
     * retryCount becomes ContactLookupCallback's type: 0 allows one retry with 1 after a failed
     * lookup, and any other value allows none.
     */
    public void queryContact(final String cid, final int retryCount) {
        HttpApi.getOpUserInfo(cid, new ContactLookupCallback(this, retryCount, cid));
    }

    public void uploadRecords(List<ConversationMessage> list) {
        if (list == null || list.size() <= 0) 
            return;
        
        for (ConversationMessage record: list) {
            processNewRecord(record);
        }
    }

    /**
     * Starts a new thread per call; waitForUpload becomes FriendSyncThread's flag, and true builds
     * the contacts as strangers instead of friends.
     */
    public void processFriends(List<UserFriend> apiResult, boolean waitForUpload) {
        new FriendSyncThread(this, apiResult, waitForUpload).start();
    }

    public void fetchNewFriends() {
        HttpApi.getNewFriend(new NewFriendListCallback(this), null);        
    }

    public void removeLocalContact(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            UContact contact = helper.findByCidOrPhone(cid);
            if (contact != null) {
                UCore.getInstance().dispatchEvent(221, contact);
            }
        }
    }

    public void syncContactTime(UContact uContact) {
        if (uContact != null) {
            // Sends the contact's own update time; UserInfoUpdateCallback merges a valid reply
            // into this same object and broadcasts event 217.
            AppLogger.info("USyncContactManager", "update time:" + DateUtils.formatDateTimeShort(uContact.getUpdateTime()));
            HttpApi.getUserBaseInfo(uContact.getUid(), uContact.getNumber(), uContact.getUpdateTime(), new UserInfoUpdateCallback(this, uContact), "");
        }
    }

    public void rejectFriendRequest(ConversationMessage item) {
        if (item != null) {
            // Sends the message title with operation 2; DeleteRequestCallback handles the reply.
            HttpApi.processFriendRequest(item.getTitle(), 2, new DeleteRequestCallback(this, item), "");
        }
    }

    public void fetchFriends() {
        // fetchFriends and fetchOtherFriends differ only in the change type, 2 or 5; both replies
        // go through processFriends with false.
        HttpApi.getUnreadFriendChanges(2, new FriendListCallback(this), "");
    }

    public void acceptFriendRequest(ConversationMessage record) {
        if (record != null) {
            HttpApi.processFriendRequest(record.getTitle(), 5, new AddRequestCallback(this, record), "");
        }
    }

    public void fetchOtherFriends() {
        HttpApi.getUnreadFriendChanges(5, new FriendListRefreshCallback(this), "");        
    }


    /**
     * record must not be null. A contact is created only when the number is non-empty, differs
     * from PreferencesUtil.getUserNumber(), passes CommonUtils.isServiceNumber and has no match
     * from findLanvemexByPhone, so a number already found adds nothing.
     */
    public void addLocalFriend(ConversationMessage record) {
        final String number = record.getNumber();
        if (!TextUtils.isEmpty(number) && !TextUtils.equals(PreferencesUtil.getUserNumber(), number)) {
            if (CommonUtils.isServiceNumber(number) && helper.findLanvemexByPhone(number) == null) {
                UContact contact = new UContact(UContact.TYPE_FRIEND);
                contact.setUNumber(number);
                contact.setNickname(record.getNickname());
                contact.setPNumber(record.getPNumber());
                contact.setUid(record.getUid());
                UCore.getInstance().dispatchEvent(220, contact);
                // The new contact holds only number, nickname, phone and uid; syncContactTime asks
                // the server for the rest.
                syncContactTime(contact);
            }
        }
    }

    /**
     * 处理接收到的新的朋友相关消息
     */
    public void processNewRecord(ConversationMessage record) {
        if(record != null) {
            // A non-empty photoUrl is replaced by the local image path derived from it, or by an
            // empty path when the record has no photo id; the download starts only when that file
            // is missing.
            String img = record.getPhotoUrl();
            if(!TextUtils.isEmpty(img)){
                String path = "";
                String imageId = record.getPhotoId();
                if(!TextUtils.isEmpty(imageId)){
                    path = FileUtils.getImagePath(img, true);
                    if (!FileUtils.fileExists(path)) {
                        HttpApi.getAvatarDetail(record.getUid(), path, imageId, null, null);
                    }
                }
                record.setPhotoUrl(path);
            }

                // Index 1 or 7 broadcasts the record as event 259, followed by a reminder
                // ChatMessage as event 333.
                if (CommonUtils.containsInt(record.getIndex(), new int[] { 1, 7 })) {
                    UCore.getInstance().dispatchEvent(259, record);
                    //根据推荐的好友生成一条可显示的消息，将它一起显示在消息列表中
                    ChatMessage reminder = new ChatMessage();
                    reminder.setSender("000000001");
                    reminder.setCallStatus(1);
                    reminder.setTime(System.currentTimeMillis());
                    reminder.setLogId(ChatMessage.createMsgId());
                    reminder.setMsgId("新的朋友推荐");
                    reminder.setMode(3);
                    UCore.getInstance().dispatchEvent(333, reminder);
                }
                // Index 2, the value FriendRecordManager.importContacts assigns, turns the record
                // into a local friend through addLocalFriend.
                if(record.getIndex()== 2){
                    addLocalFriend(record);
                }
        }
    }
}
