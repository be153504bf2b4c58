/*
 * Forwards friend records, held as ConversationMessage objects, to DatabaseHelper's new-contact
 * methods, one call per method. importContacts first converts UContact entries into records. The
 * single instance is created lazily with double-checked locking and takes DatabaseHelper's
 * instance at construction.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.List;

public class FriendRecordManager extends BaseManager{
    private DatabaseHelper store;
    private static FriendRecordManager instance;
    
    public static FriendRecordManager getInstance() {
        if (instance == null) {
            synchronized (FriendRecordManager.class) {
                if (instance == null) {
                    instance = new FriendRecordManager();
                }
            }
        }

        return instance;
    }

    private FriendRecordManager() {
        store = DatabaseHelper.getInstance();
    }
    
    public void addRecord(ConversationMessage record) {
        store.saveNewContact(record);
    }
    
    public void deleteRecord(String id) {
        store.deleteNewContact(id);
    }
    
    /**
     * A null or empty list does nothing. Otherwise every contact becomes a record with index 2 and
     * state 0, stamped with the current time, and all are written in one updateNewContacts call.
     * Index 2 is the value UserSyncManager.processNewRecord answers by calling addLocalFriend.
     */
    public void importContacts(List<UContact> contacts) {
        if (contacts != null && contacts.size() > 0) {
            List<ConversationMessage> items = new ArrayList<ConversationMessage>(contacts.size());

            for (UContact contact : contacts) {
                ConversationMessage item = new ConversationMessage();
                item.setIndex(2);
                item.setNumber(contact.getNumber());
                item.setNickname(contact.getNickname());
                item.setPNumber(contact.getPNumber());
                item.setUid(contact.getUid());
                item.setTimestamp(System.currentTimeMillis());
                
                item.setPhotoUrl(contact.getPhotoUrl());
                item.setState(0);

                items.add(item);
            }
            
            store.updateNewContacts(items);
        }
    }
    
    public int count() {
        return store.getUnreadNewContactCount();
    }
    
    /**
     * Forwards to markNewContactHandled; removeRecord and clearAll likewise forward to
     * updateNewContactStatus and markNewContactsRead.
     */
    public void removeById(String cid) {
        store.markNewContactHandled(cid);
    }
    
    public void removeRecord(ConversationMessage toRemove){
        store.updateNewContactStatus(toRemove);
    }
    
    public void clearAll() {
        store.markNewContactsRead();
    }
    
    public List<ConversationMessage> getAllRecords() {
        return store.getNewContacts();
    }
}
