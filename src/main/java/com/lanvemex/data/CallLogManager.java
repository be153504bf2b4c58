package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The message logs: one entry per chat, keyed by the chat's contact id (the sender), holding the
 * chat's latest message, its message count and its unread count. Every message is written to
 * tableMsgLogs and the entries to tableIndexMsgLogs.
 */
public class CallLogManager {
    private static CallLogManager instance = null;
    private final ArrayList<ChatMessage> logs = new ArrayList<ChatMessage>();
    private final DatabaseHelper store = DatabaseHelper.getInstance();
    /** contact id of the open chat; its messages don't count as unread */
    private String chattingId = "";

    private CallLogManager() {
    }

    public static synchronized CallLogManager getInstance() {
        if (instance == null) {
            instance = new CallLogManager();
        }
        return instance;
    }

    public synchronized void load() {
        logs.clear();
        logs.addAll(store.getIndexMsgLogs());
    }

    public void setChattingId(String contactId) {
        chattingId = contactId == null ? "" : contactId;
    }

    /** the entry of a chat, or null */
    public synchronized ChatMessage getLog(String contactId) {
        for (ChatMessage log : logs) {
            if (log.matchesSender(contactId)) {
                return log;
            }
        }
        return null;
    }

    /**
     * Stores a new message and makes it its chat's entry. A received message counts as unread
     * unless its chat is open. Returns true when the unread count changed.
     */
    public synchronized boolean addLog(ChatMessage message) {
        ChatMessage old = getLog(message.getSender());
        boolean unread = message.isReceived() && !message.matchesSender(chattingId);
        ChatMessage entry = newEntry(message, old);
        entry.setContactLogCount(old == null ? 1 : old.getContactLogCount() + 1);
        entry.setCount((old == null ? 0 : old.getCount()) + (unread ? 1 : 0));
        store.saveMsgLog(entry);
        return unread;
    }

    /** stores a message written locally, such as a draft, as its chat's entry */
    public synchronized void saveLog(ChatMessage message) {
        ChatMessage old = getLog(message.getSender());
        ChatMessage entry = newEntry(message, old);
        entry.setContactLogCount(old == null ? 1 : old.getContactLogCount() + 1);
        entry.setCount(old == null ? 0 : old.getCount());
        store.saveMsgLog(entry);
    }

    /** a message's state changed: the stored row and, when it is the latest, the entry follow */
    public synchronized void updateLog(ChatMessage message) {
        store.updateMsgLogStatus(message);
        // an ack carries only the log id, not the chat's contact id
        for (ChatMessage entry : logs) {
            if (TextUtils.equals(entry.getLogId(), message.getLogId())) {
                entry.setMode(message.getMode());
                store.saveIndexMsgLog(entry);
            }
        }
    }

    private ChatMessage newEntry(ChatMessage message, ChatMessage old) {
        if (TextUtils.isEmpty(message.getLogId())) {
            message.setLogId(ChatMessage.createMsgId());
        }
        ChatMessage entry = new ChatMessage(message);
        if (entry.getMatchedContact() == null) {
            entry.setMatchedContact(ContactManager.getInstance().findByCidOrPhone(entry.getSender()));
        }
        if (old != null) {
            logs.remove(old);
        }
        logs.add(0, entry);
        return entry;
    }

    /** "del_log" was deleted; "replace_log" is the chat's next latest message, or null */
    public void applyLogChanges(HashMap changes) {
        ChatMessage deleted = (ChatMessage) changes.get("del_log");
        if (deleted != null) {
            store.deleteMsgLog(deleted.getLogId());
            replaceEntry(deleted, (ChatMessage) changes.get("replace_log"));
        }
    }

    /** "del_logs" were deleted; "replace_log" is the chat's next latest message, or null */
    public void applyLogChangesRaw(HashMap changes) {
        List<ChatMessage> deleted = new ArrayList<ChatMessage>((List<ChatMessage>) changes.get("del_logs"));
        if (!deleted.isEmpty()) {
            store.deleteMsgLogs(new ArrayList<ChatMessage>(deleted));
            for (ChatMessage message : deleted) {
                replaceEntry(message, (ChatMessage) changes.get("replace_log"));
            }
        }
    }

    /**
     * When the deleted message is its chat's entry, the replacement takes its place; with no
     * replacement the chat leaves the list.
     */
    private synchronized void replaceEntry(ChatMessage deleted, ChatMessage replacement) {
        ChatMessage entry = getLog(deleted.getSender());
        if (entry == null || !TextUtils.equals(entry.getLogId(), deleted.getLogId())) {
            return;
        }
        logs.remove(entry);
        if (replacement == null) {
            store.deleteIndexMsgLogsByContact(entry.getSender());
        } else {
            ChatMessage next = new ChatMessage(replacement);
            next.setMatchedContact(entry.getMatchedContact());
            next.setCount(entry.getCount());
            next.setContactLogCount(Math.max(1, entry.getContactLogCount() - 1));
            logs.add(0, next);
            store.saveIndexMsgLog(next);
        }
    }

    /** the chat was read: its unread count goes to 0 */
    public synchronized void clearLogStatus(String contactId) {
        ChatMessage entry = getLog(contactId);
        if (entry != null && entry.getCount() > 0) {
            entry.setCount(0);
            store.saveIndexMsgLog(entry);
        }
    }

    /** empties the list; with wipe, the stored messages go too */
    public synchronized void clearLogs(boolean wipe) {
        logs.clear();
        if (wipe) {
            store.clearMsgLogs();
        }
    }

    /** removes the chats of the given contact ids with all their messages */
    public synchronized void removeLogsByNumbers(ArrayList numbers) {
        for (Object number : numbers) {
            ChatMessage entry = getLog((String) number);
            if (entry != null) {
                logs.remove(entry);
            }
        }
        store.deleteMsgLogsByContacts(numbers);
    }

    /** the entries by contact priority, then newest first */
    public synchronized ArrayList getLogsSorted() {
        ArrayList<ChatMessage> sorted = new ArrayList<ChatMessage>(logs);
        Collections.sort(sorted, new RecordComparator());
        return sorted;
    }

    /** unread messages in all chats */
    public synchronized int getTotalCount() {
        int total = 0;
        for (ChatMessage log : logs) {
            total += log.getCount();
        }
        return total;
    }

    /**
     * Matches each entry to its contact again, by contact id and then by number; with all, also
     * the entries that already have one.
     */
    public synchronized void refreshDisplayNames(boolean all) {
        ContactManager contacts = ContactManager.getInstance();
        for (ChatMessage log : logs) {
            if (all || log.getMatchedContact() == null) {
                UContact contact = contacts.findByCidOrPhone(log.getSender());
                log.setMatchedContact(contact != null ? contact : contacts.findLocalByPhone(log.getNumber()));
            }
        }
    }

    /**
     * A contact became known with this uid: the entries of its numbers drop their old contact and
     * are matched again by the next refreshDisplayNames.
     */
    public synchronized void updateNumber(String pNumber, String number, String uid) {
        for (ChatMessage log : logs) {
            if (log.matchesSender(uid) || log.isSameNumber(pNumber) || log.isSameNumber(number)) {
                log.setMatchedContact(null);
            }
        }
    }
}
