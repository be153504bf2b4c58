package com.lanvemex.core;

import android.content.Context;

import com.garlero.voipbase.VoiceEngine;
import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact.UploadContact;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.contact2.RecommendItem2;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;
import com.lanvemex.data.AppStateCache;
import com.lanvemex.data.BlacklistManager;
import com.lanvemex.data.CallLogManager;
import com.lanvemex.data.CallLogManager2;
import com.lanvemex.data.ChatMessageManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.DataUtil;
import com.lanvemex.data.DatabaseHelper;
import com.lanvemex.data.FriendRecordManager;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.data.ListItemManager;
import com.lanvemex.data.SlotCache;
import com.lanvemex.data.UserInfoManager;
import com.lanvemex.data.UserSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data-side handler for core events. It updates the contact, call-log, message, favorite, slot and
 * user stores, then reports the result to UI listeners through the dispatcher. A notification with
 * null data tells listeners that something changed without sending the list.
 */
public class DataCore extends CoreEventHandler {
   private static DataCore instance = null;
   private ContactManager callManager;
   private CallLogManager2 chatManager;
   private CallLogManager messageStore;
   private ListItemManager favoriteStore;
   private SlotCache groupStore;
   private DatabaseHelper contactStore;
   private UserInfoManager settingsStore;
   private UserSyncManager historyStore;
   private ChatMessageManager messageHandler;

   /**
    * Manager singletons are fetched once here, so later calls go to the same instances for the
    * life of the process.
    */
   private DataCore(UCore core) {
      AppLogger.debug("DataCore", "DataCore...");
      this.dispatcher = core;
      this.callManager = ContactManager.getInstance();
      this.chatManager = CallLogManager2.getInstance();
      this.messageStore = CallLogManager.getInstance();
      this.favoriteStore = ListItemManager.getInstance();
      this.groupStore = SlotCache.getInstance();
      this.contactStore = DatabaseHelper.getInstance();
      this.settingsStore = UserInfoManager.getInstance();
      this.historyStore = UserSyncManager.getInstance();
      this.messageHandler = ChatMessageManager.getInstance();
   }

   /**
    * Only the first call creates the instance, so the core passed on later calls is ignored.
    */
   public static synchronized DataCore getInstance(UCore core) {
      if (instance == null) {
         instance = new DataCore(core);
      }

      return instance;
   }

   private void postEvent(int event, ChatMessage message) {
      this.dispatcher.notifyListeners(event, message);
   }

   /**
    * A null message is ignored. Event 337 is sent only when addLog returns true. The log list is
    * always re-sent with data, and 333 goes out for supported, group or card messages. Sound and
    * vibration need a supported message, no mute time, and a contact that is absent or not set to
    * no-disturbing. The foreground notification skips the contact check.
    */
   private void handleNewMessage(ChatMessage message) {
      if (message != null) {
         if (this.messageStore.addLog(message)) {
            this.dispatcher.notifyListeners(337, null);
         }

         this.notifyContacts(true);
         if (message.isSupported() || message.isGroupChat() || message.isCard()) {
            this.postEvent(333, message);
         }

         if (message.isSupported() && !PreferencesUtil.isInMuteTime()) {
            UContact contact = message.getContact();
            if (contact == null || !contact.isNoDisturbing()) {
               if (PreferencesUtil.isMsgSound()) {
                  CommonUtils.playSound(R.raw.msg_recv);
               }

               if (PreferencesUtil.isMsgVibrate()) {
                  VoiceEngine.getInstance().newMsgVibrator(false);
               }
            }

            if (UApplication.getInstance().isAppForeground()) {
               CommonUtils.showNewMessageNotification();
            }
         }
      }

   }

   /**
    * Nothing is sent until local contacts have loaded, even when withData is false.
    */
   private void notifyCallRecords(boolean withData) {
      if (this.callManager.isLocalLoaded()) {
         if (withData) {
            ArrayList contacts = this.callManager.getVisibleContactsByName();
            this.dispatcher.notifyListeners(205, contacts);
         } else {
            this.dispatcher.notifyListeners(205, null);
         }
      }

   }

   /**
    * Same as notifyCallRecords, but gated on the lanvemex contacts having loaded.
    */
   private void notifyMissedCalls(boolean withData) {
      if (this.callManager.isLanvemexLoaded()) {
         if (withData) {
            ArrayList contacts = this.callManager.getLanvemexContacts(true);
            this.dispatcher.notifyListeners(207, contacts);
         } else {
            this.dispatcher.notifyListeners(207, null);
         }
      }

   }

   /**
    * The chat list goes out before the blocked-record list.
    */
   private void refreshChats(boolean withData) {
      this.notifyChatList(withData);
      this.notifyChatMessages(withData);
   }

   private void notifyChatList(boolean withData) {
      if (withData) {
         ArrayList records = this.chatManager.getMergedRecords();
         this.dispatcher.notifyListeners(306, records);
      } else {
         this.dispatcher.notifyListeners(306, null);
      }

   }

   /**
    * A null or empty blocked list resets the missed-call count to 0 and sends 308 before 307.
    * Listeners therefore see the reset first.
    */
   private void notifyChatMessages(boolean withData) {
      if (withData) {
         ArrayList records = this.chatManager.getBlockedRecords();
         if (records == null || records.size() == 0) {
            PreferencesUtil.setNewMissedCallCount(0);
            this.dispatcher.notifyListeners(308, null);
         }

         this.dispatcher.notifyListeners(307, records);
      } else {
         this.dispatcher.notifyListeners(307, null);
      }

   }

   private void doNothing() {
   }

   private void notifyContacts(boolean withData) {
      if (withData) {
         ArrayList logs = this.messageStore.getLogsSorted();
         this.dispatcher.notifyListeners(336, logs);
      } else {
         this.dispatcher.notifyListeners(336, null);
      }

   }

   /**
    * The records are rebuilt before notifying so listeners receive the rebuilt lists.
    */
   private void refreshChatState() {
      this.chatManager.rebuildAll();
      this.refreshChats(true);
   }

   private void notifyFavorites(boolean withData) {
      if (withData) {
         ArrayList items = this.favoriteStore.getItemsCopy();
         this.dispatcher.notifyListeners(404, items);
      } else {
         this.dispatcher.notifyListeners(404, null);
      }

   }

   /**
    * Names are refreshed in the store, but listeners only get a change signal without data.
    */
   private void resetContacts() {
      this.messageStore.refreshDisplayNames(false);
      this.notifyContacts(false);
   }

   private void notifyGroups(boolean withData) {
      if (withData) {
         ArrayList slots = this.groupStore.getAll();
         this.dispatcher.notifyListeners(414, slots);
      } else {
         this.dispatcher.notifyListeners(414, null);
      }

   }

   private void reloadFavorites() {
      this.favoriteStore.reencodeAll();
      this.notifyFavorites(true);
   }

   private void reloadGroups() {
      this.groupStore.refreshNames();
      this.notifyGroups(true);
   }

   private void notifyUnreadCount() {
      int count = FriendRecordManager.getInstance().count();
      this.dispatcher.notifyListeners(253, Integer.valueOf(count));
   }

   /**
    * The returned list is sorted in place with priorityComparator before it is sent.
    */
   private void notifySortedList() {
      List records = FriendRecordManager.getInstance().getAllRecords();
      Collections.sort(records, DataUtil.priorityComparator);
      this.dispatcher.notifyListeners(255, records);
   }

   @Override
   public void quit() {
      // The process is killed last, after the base quit and the quit flag are set.
      super.quit();
      this.onReady();
      this.quitDone = true;
      UApplication.getInstance().killProcess();
   }

   /**
    * Each call starts a new thread; calls are not merged or queued.
    */
   public void syncList(List<UploadContact> contacts) {
      (new SyncThread(this, contacts)).start();
   }

   @Override
   public void handleCoreEvent(int event, Object data) {
      AppLogger.debug("DataCore", "DataCore handleCoreEvent:" + event);
      // Event ids with no case are ignored.
      switch(event) {
      case 100:
         this.doNothing();
         break;
      case 101:
         this.onReady();
         break;
      case 104:
         this.resetState();
         break;
      case 107:
         this.settingsStore.loadUserStats();
         break;
      case 120:
         if (data != null) {
            ChatMessage mediaMessage = (ChatMessage)data;
            this.messageHandler.sendMediaMessage(mediaMessage);
         }
         break;
      case 145:
         this.quit();
         break;
      case 200:
         // Contacts are reloaded before the chat, log, favorite and slot lists are rebuilt and
         // re-sent.
         this.callManager.refreshAll();
         this.notifyCallRecords(true);
         this.refreshChatState();
         this.resetContacts();
         this.reloadFavorites();
         this.reloadGroups();
         break;
      case 201:
         this.callManager.reloadLocalContacts();
         this.notifyCallRecords(true);
         break;
      case 202:
         this.callManager.loadPendingKeys();
         this.notifyCallRecords(true);
         break;
      case 203:
         this.callManager.loadLanvemexContacts();
         this.notifyMissedCalls(true);
         this.notifyCallRecords(true);
         this.refreshChatState();
         this.resetContacts();
         this.reloadFavorites();
         this.reloadGroups();
         break;
      case 205:
         this.notifyCallRecords(true);
         break;
      case 206:
         this.notifyCallRecords(true);
         break;
      case 207:
         this.notifyMissedCalls(true);
         this.notifyCallRecords(true);
         break;
      case 209:
         if (data != null) {
            UContact selected = (UContact)data;
            this.callManager.selectContact(selected);
            this.notifyCallRecords(true);
            this.notifyMissedCalls(true);
         }
         break;
      case 210:
         if (data != null) {
            UContact deselected = (UContact)data;
            this.callManager.deselectContact(deselected);
            this.notifyCallRecords(true);
            this.notifyMissedCalls(true);
         }
         break;
      case 212:
         // No null check: data is passed to the store as given.
         ConversationMessage rejected = (ConversationMessage)data;
         this.historyStore.rejectFriendRequest(rejected);
         break;
      case 213:
         UContact syncedContact = (UContact)data;
         this.historyStore.syncContact(syncedContact);
         break;
      case 214:
         UContact timedContact = (UContact)data;
         this.historyStore.syncContactTime(timedContact);
         break;
      case 216:
         UContact labelContact = (UContact)data;
         UContact updatedLabel = this.callManager.updateLabel(labelContact);
         // When updateLabel returns null, the short circuit avoids calling isNameUpdated. The flag
         // is cleared only after listeners run, so they still see it set.
         if (updatedLabel != null && labelContact.isNameUpdated()) {
            this.notifyMissedCalls(true);
            this.notifyCallRecords(true);
            this.refreshChats(false);
            this.notifyContacts(false);
            this.dispatcher.notifyListeners(216, updatedLabel);
            updatedLabel.setNameUpdated(false);
         }
         break;
      case 217:
         UContact removedContact = (UContact)data;
         // The payload must be non-null once removeContact returns true. A name change re-sends
         // both lists with data; otherwise only change signals go out.
         if (this.callManager.removeContact(removedContact)) {
            this.dispatcher.notifyListeners(217, removedContact);
            if (removedContact.isNameUpdated()) {
               this.notifyMissedCalls(true);
               this.notifyCallRecords(true);
               removedContact.setNameUpdated(false);
            } else {
               this.notifyMissedCalls(false);
               this.notifyCallRecords(false);
            }

            this.refreshChats(false);
            this.notifyContacts(false);
         }
         break;
      case 219:
         UContact localContact = (UContact)data;
         this.callManager.addLocalContact(localContact);
         this.notifyCallRecords(true);
         this.notifyMissedCalls(false);
         this.refreshChatState();
         this.resetContacts();
         this.reloadFavorites();
         this.reloadGroups();
         break;
      case 220:
         UContact lanvemexContact = (UContact)data;
         // Until lanvemex contacts load, this event reposts itself every 10 ms with no retry limit.
         if (this.callManager.isLanvemexLoaded()) {
            boolean added = this.callManager.addLanvemexContact(lanvemexContact);
            if (added) {
               this.notifyCallRecords(true);
               this.notifyMissedCalls(true);
               this.refreshChatState();
               this.resetContacts();
               this.reloadFavorites();
               this.reloadGroups();
               long now = System.currentTimeMillis();
               // This builds an "added" record from the new contact, removes the matching record,
               // and sends the built record with 251.
               ConversationMessage record = new ConversationMessage();
               record.setType(ConversationMessage.TYPE_ADDED);
               record.setIndex(2);
               record.setTimestamp(now);
               record.setNickname(lanvemexContact.getNickname());
               record.setUNumber(lanvemexContact.getUNumber());
               record.setPNumber(lanvemexContact.getPNumber());
               record.setUid(lanvemexContact.getUid());
               FriendRecordManager.getInstance().removeRecord(record);
               this.dispatcher.notifyListeners(251, record);
            }
            break;
         }

         // contacts not loaded yet, try again shortly
         this.postCoreEventDelayed(220, lanvemexContact, 10L);
         break;
      case 221:
         UContact deletedContact = (UContact)data;
         // The number is read before removal because it is still needed for the pending-key check.
         // The payload must be non-null.
         String deletedNumber = deletedContact.getUNumber();
         this.callManager.removeLanvemexContact(deletedContact);
         if (this.callManager.isPendingKey(deletedNumber)) {
            this.callManager.unselectPhone(deletedNumber);
         }

         this.notifyCallRecords(true);
         this.notifyMissedCalls(true);
         this.refreshChatState();
         this.resetContacts();
         FriendRecordManager.getInstance().removeById(deletedContact.getUid());
         this.dispatcher.notifyListeners(251, null);
         this.reloadFavorites();
         this.reloadGroups();
         break;
      case 222:
         if (data != null) {
            UContact savedContact = (UContact)data;
            this.callManager.saveToSystemContacts(savedContact);
         }
         break;
      case 223:
         if (data != null) {
            UContact remindContact = (UContact)data;
            this.contactStore.updateContactRemindTime(remindContact);
            // The cached lanvemex copy gets the new remind time, so lists built from the cache show
            // it.
            UContact cachedLanvemex = this.callManager.findLanvemexByPhone(remindContact.getUNumber());
            if (cachedLanvemex != null) {
               cachedLanvemex.setLastRemindAddTime(remindContact.getLastRemindAddTime());
               this.notifyMissedCalls(false);
            }
         }
         break;
      case 224:
         this.historyStore.fetchFriendPage(1);
         break;
      case 227:
         // upload contacts at most every two minutes, otherwise check again in a minute
         long lastUpload = PreferencesUtil.getLastUploadContactTime();
         // Example: if the last upload was 90 s ago, 90000 ≤ 120000. Any queued 227 is then
         // cancelled before reposting, so only one retry is pending at a time.
         if (System.currentTimeMillis() - lastUpload > 120000L) {
            PreferencesUtil.setLastUploadContactTime(System.currentTimeMillis());
            this.startCleanup();
         } else {
            this.cancelEvent(227);
            this.postCoreEventDelayed(227, (Object)null, 60000L);
         }
         break;
      case 228:
         this.syncList((List)data);
         break;
      case 229:
         String userId = (String)data;
         this.historyStore.fetchUserInfo(userId);
         break;
      case 231:
         UContact countContact = (UContact)data;
         UContact countUpdated = this.callManager.updateCount(countContact);
         if (countUpdated != null) {
            this.notifyContacts(true);
         }
         break;
      case 232:
         UContact activeContact = (UContact)data;
         UContact activeUpdated = this.callManager.updateActiveFlag(activeContact);
         if (activeUpdated != null) {
            this.notifyContacts(false);
         }
         break;
      case 233:
         UContact cidContact = (UContact)data;
         UContact cidUpdated = this.callManager.updateCidLink(cidContact);
         if (cidUpdated != null) {
            this.notifyCallRecords(true);
            this.notifyMissedCalls(false);
            this.refreshChatState();
            this.resetContacts();
            this.reloadFavorites();
            this.reloadGroups();
         }
         break;
      case 234:
         if (data != null) {
            List persisted = (List)data;
            this.callManager.persistContacts(persisted);
            // After contacts are persisted, 203 reloads the lanvemex contacts and refreshes every
            // dependent list.
            this.postCoreEvent(203, (Object)null);
         }
         break;
      case 242:
         if (data != null) {
            UContact cachedContact = (UContact)data;
            this.callManager.cacheById(cachedContact);
            this.resetContacts();
         }
         break;
      case 243:
         this.callManager.reloadCaches();
         this.resetContacts();
         break;
      case 250:
         ConversationMessage updatedRecord = (ConversationMessage)data;
         // The record is removed and announced before the store update runs.
         FriendRecordManager.getInstance().removeRecord(updatedRecord);
         this.dispatcher.notifyListeners(251, updatedRecord);
         this.historyStore.updateRecord(updatedRecord);
         break;
      case 252:
         List importedContacts = (List)data;
         FriendRecordManager.getInstance().importContacts(importedContacts);
         this.dispatcher.notifyListeners(251, null);
         break;
      case 253:
         this.notifyUnreadCount();
         break;
      case 254:
         FriendRecordManager.getInstance().clearAll();
         // The count is reported as 0 directly instead of being read back from the manager.
         this.dispatcher.notifyListeners(253, Integer.valueOf(0));
         break;
      case 255:
         this.notifySortedList();
         break;
      case 256:
         String deletedId = (String)data;
         FriendRecordManager.getInstance().deleteRecord(deletedId);
         this.notifySortedList();
         break;
      case 257:
         ConversationMessage accepted = (ConversationMessage)data;
         this.historyStore.acceptFriendRequest(accepted);
         break;
      case 258:
         if (data != null) {
            ConversationMessage statusRecord = (ConversationMessage)data;
            this.contactStore.updateNewContactStatus(statusRecord);
            this.dispatcher.notifyListeners(251, statusRecord);
         }
         break;
      case 259:
         if (data != null) {
            ConversationMessage newRecord = (ConversationMessage)data;
            FriendRecordManager.getInstance().addRecord(newRecord);
            this.notifyUnreadCount();
            this.dispatcher.notifyListeners(251, null);
         }
         break;
      case 269:
         HistoryManager.getInstance().reload();
         break;
      case 300:
         this.chatManager.loadCachedRecords();
         this.refreshChatState();
         break;
      case 301:
         this.chatManager.clearCaches(false);
         this.refreshChats(true);
         break;
      case 302:
         HashMap logChanges = (HashMap)data;
         this.chatManager.applyLogChanges(logChanges);
         this.refreshChats(true);
         break;
      case 303:
         if (data != null) {
            UCallLog newCall = (UCallLog)data;
            // The contact is looked up by number only when the call does not already carry one.
            if (newCall.getContact() == null) {
               newCall.setContact(this.callManager.findContactByPhone(newCall.getNumber()));
            }

            // The record is added before the lists are re-sent, so listeners see the new call.
            this.chatManager.addRecord(newCall);
            this.refreshChats(true);
            if (newCall.getType() == 3) {
               this.dispatcher.notifyListeners(308, null);
            }

            this.dispatcher.notifyListeners(303, newCall);
         }
         break;
      case 304:
         UCallLog removedCall = (UCallLog)data;
         this.chatManager.removeRecord(removedCall);
         this.refreshChats(true);
         break;
      case 305:
         this.refreshChats(true);
         break;
      case 306:
         this.notifyChatList(true);
         break;
      case 309:
         this.chatManager.loadFromProvider((Context)null);
         this.refreshChatState();
         break;
      case 310:
         if (data != null) {
            UCallLog savedCall = (UCallLog)data;
            this.chatManager.saveRecord(savedCall);
         }
         break;
      case 311:
         HashMap deleteRequest = (HashMap)data;
         this.chatManager.handleDeleteRequest(deleteRequest);
         this.refreshChats(true);
         break;
      case 330:
         this.messageStore.load();
         this.messageStore.refreshDisplayNames(true);
         this.notifyContacts(true);
         this.dispatcher.notifyListeners(337, null);
         break;
      case 331:
         // Logs are cleared, then the empty list and the 337 signal go out.
         this.messageStore.clearLogs(false);
         this.notifyContacts(true);
         this.dispatcher.notifyListeners(337, null);
         break;
      case 332:
         if (data != null) {
            ArrayList numbers = (ArrayList)data;
            this.messageStore.removeLogsByNumbers(numbers);
            this.notifyContacts(true);
            this.dispatcher.notifyListeners(337, null);
         }
         break;
      case 333:
         ChatMessage incoming = (ChatMessage)data;
         this.handleNewMessage(incoming);
         break;
      case 334:
         HashMap messageChanges = (HashMap)data;
         this.messageStore.applyLogChanges(messageChanges);
         this.notifyContacts(true);
         break;
      case 335:
         ChatMessage updatedMessage = (ChatMessage)data;
         this.messageStore.updateLog(updatedMessage);
         this.postEvent(335, updatedMessage);
         break;
      case 336:
         this.notifyContacts(true);
         break;
      case 337:
         if (data != null) {
            String logNumber = (String)data;
            // Status is cleared only when a number is given, but 337 is always sent.
            this.messageStore.clearLogStatus(logNumber);
         }

         this.dispatcher.notifyListeners(337, null);
         break;
      case 339:
         HashMap rawChanges = (HashMap)data;
         this.messageStore.applyLogChangesRaw(rawChanges);
         this.notifyContacts(true);
         break;
      case 340:
         if (data != null) {
            List unread = (List)data;
            this.messageHandler.handleUnreadMessages(unread);
         }
         break;
      case 341:
         ChatMessage savedMessage = (ChatMessage)data;
         this.messageStore.saveLog(savedMessage);
         // A saved log is announced with 335, the same event as an update.
         this.postEvent(335, savedMessage);
         break;
      case 342:
         if (data != null) {
            String messageId = (String)data;
            ChatMessage foundMessage = this.messageStore.getLog(messageId);
            this.dispatcher.notifyListeners(342, foundMessage);
         }
         break;
      case 350:
         if (data != null) {
            String unselectedPhone = (String)data;
            this.callManager.unselectPhone(unselectedPhone);
            this.notifyCallRecords(true);
            this.notifyMissedCalls(true);
         }
         break;
      case 360:
         if (data != null) {
            String blockedNumber = (String)data;
            BlacklistManager.getInstance().block(blockedNumber);
         }
         break;
      case 400:
         this.favoriteStore.reload();
         // Items are reloaded before they are re-encoded and sent.
         this.favoriteStore.reencodeAll();
         this.notifyFavorites(true);
         break;
      case 401:
         if (data != null) {
            ContactInfo favorite = (ContactInfo)data;
            this.favoriteStore.addItem(favorite);
            this.notifyFavorites(true);
         }
         break;
      case 402:
         if (data != null) {
            String favoriteId = (String)data;
            this.favoriteStore.removeItem(favoriteId);
            this.notifyFavorites(true);
         }
         break;
      case 403:
         if (data != null) {
            ContactInfo changedFavorite = (ContactInfo)data;
            this.favoriteStore.updateItem(changedFavorite);
            this.notifyFavorites(true);
         }
         break;
      case 404:
         this.notifyFavorites(true);
         break;
      case 410:
         this.groupStore.reload();
         this.groupStore.refreshNames();
         this.notifyGroups(true);
         break;
      case 411:
         if (data != null) {
            QuickNumber quickNumber = (QuickNumber)data;
            this.groupStore.saveSlot(quickNumber);
            this.notifyGroups(true);
         }
         break;
      case 412:
         if (data != null) {
            // The payload is an Integer slot index and is unboxed here.
            int slot = ((Integer)data).intValue();
            this.groupStore.removeSlot(slot);
            this.notifyGroups(true);
         }
         break;
      case 414:
         this.notifyGroups(true);
         break;
      case 501:
         if (data != null) {
            Map extraInfo = (Map)data;
            this.settingsStore.updateExtraInfo(extraInfo);
         }
         break;
      case 530:
         // local sign-in reminder shown as an incoming message
         ChatMessage reminder = new ChatMessage();
         long reminderTime = System.currentTimeMillis();
         // The local id is the current time in milliseconds, so two reminders made in the same
         // millisecond share an id.
         reminder.setLogId(String.valueOf(reminderTime));
         reminder.setSender("100001270");
         reminder.setTime(reminderTime);
         reminder.setNumber("950130000");
         reminder.setType(1);
         reminder.setMsgId(UApplication.getInstance().getString(R.string.more_sign_remind));
         reminder.setMode(3);
         // The reminder takes the same path as a received message, including sound, vibration and
         // notification rules.
         this.handleNewMessage(reminder);
         break;
      case 553:
         this.settingsStore.loadUserInfo();
         this.settingsStore.loadBindAccounts();
         break;
      case 558:
         this.settingsStore.loadUserSettings();
         break;
      case 580:
         AppStateCache.getInstance().reload();
         break;
      case 581:
         if (data != null) {
            RecommendItem2 item = (RecommendItem2)data;
            AppStateCache.getInstance().putState(item);
         }
      }

   }

   @Override
   public boolean hasQuit() {
      return this.quitDone;
   }

   public void onReady() {
   }

   /**
    * Caches are cleared without notifying listeners; callers must trigger any refresh.
    */
   public void resetState() {
      this.chatManager.clearCaches(false);
      this.messageStore.clearLogs(false);
      this.callManager.resetAll();
      this.favoriteStore.clear();
      this.groupStore.clear();
   }

   /**
    * The upload runs on a new thread each call; the 227 handler limits how often this happens.
    */
   public void startCleanup() {
      (new CleanupThread(this)).start();
   }
}
