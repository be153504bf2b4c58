/*
 * Keeps an in-memory model of the device phone book and of stored lanvemex contacts, links the two
 * by phone number, and writes lanvemex numbers back into the system contacts provider. Local
 * contacts come from the Phone content URI through loadPhoneContacts, and lanvemex contacts come
 * from DatabaseHelper through loadLanvemexContacts. relinkAll and mergeContact then copy profile
 * fields across each matched pair and hide local entries that duplicate a lanvemex number. Most
 * lookups are gated by the localLoaded and lanvemexLoaded flags, so they return null until the
 * matching load has run. Starred selection lives in pendingKeys and pendingSync and is rebuilt by
 * rebuildPending after each reload, while search results are cached per filter string until an
 * empty filter clears them.
 */
package com.lanvemex.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton that keeps phone-book contacts and lanvemex contacts in separate lists, each guarded by
 * its own read/write lock, with phone and uid maps, a hidden list and the starred set.
 */
public class ContactManager {
   /**
    * Created lazily by the synchronized getInstance, so one shared instance holds every list and
    * map below.
    */
   private static ContactManager instance = null;

   /**
    * Two independent ReentrantReadWriteLocks. The local pair guards localContacts and the lanvemex
    * pair guards lanvemexContacts, so a reader of one list does not wait on a writer of the other.
    */
   private ReentrantReadWriteLock.ReadLock localReadLock;
   private ReentrantReadWriteLock.WriteLock localWriteLock;
   private ReentrantReadWriteLock.ReadLock lanvemexReadLock;
   private ReentrantReadWriteLock.WriteLock lanvemexWriteLock;

   /**
    * Set true by reloadLocalContacts and refreshAll once the phone book has been read, and also
    * assigned true in addPhoneDataRow. findLocalByPhone, addLocalContact and the merged views
    * check it before touching local data.
    */
   private boolean localLoaded;

   /**
    * Set true by loadLanvemexContacts even when the store returns no contacts, and set false again
    * by resetAll.
    */
   private boolean lanvemexLoaded;

   /**
    * Public static flag that saveToSystemContacts sets true around each insert into the contacts
    * provider, where other classes can read it.
    */
   public static boolean inserting = false;
   public static boolean needRefresh = false;

   /**
    * defaultOrder sorts localContacts and the merged views, altOrder sorts
    * getVisibleContactsByName, and nameOrder sorts lanvemexContacts. Each comparator receives this
    * manager.
    */
   private Comparator<UContact> defaultOrder;
   private Comparator<UContact> altOrder;
   private Comparator<UContact> nameOrder;

   /**
    * pendingSync holds the starred contacts themselves, while pendingKeys holds the numbers they
    * were starred under. pendingKeys is loaded from and deleted through the store, and pendingSync
    * is rebuilt from it by rebuildPending.
    */
   private ArrayList<UContact> pendingSync;
   private ArrayList<String> pendingKeys;

   /**
    * Phone-book contacts minus the hidden ones, sorted by defaultOrder. Reload methods replace
    * this list object outright instead of refilling it.
    */
   private ArrayList<UContact> localContacts;
   private ArrayList<UContact> lanvemexContacts;
   /**
    * Local contacts suppressed because a lanvemex entry carries the same number. Each lookup scans
    * this list linearly with CommonUtils.isSameNumber.
    */
   private ArrayList<UContact> hiddenContacts;

   /**
    * contactsByPhone is keyed by normalized phone, lanvemexByPhone by getUNumber and lanvemexByCid
    * by getUid. importedPhones collects numbers already present in the system contacts: service
    * numbers met during loading plus lanvemex numbers written back.
    */
   private ConcurrentHashMap<String, UContact> contactsByPhone;
   private ConcurrentHashMap<String, UContact> lanvemexByPhone;
   private ConcurrentHashMap<String, UContact> lanvemexByCid;
   private HashSet<String> importedPhones;

   /**
    * Each search entry point has its own cache, mapping a filter string to the list it produced.
    */
   private HashMap<String, ArrayList<UContact>> searchCacheAll;
   private HashMap<String, ArrayList<UContact>> searchCacheLocal;
   private HashMap<String, ArrayList<UContact>> searchCacheLanvemex;
   /**
    * Authorized contacts from store.getAuthContacts, keyed by uid and by lanvemex number. The
    * lookups consult them as fallbacks without any loaded-flag check.
    */
   private ConcurrentHashMap<String, UContact> cacheById;
   private ConcurrentHashMap<String, UContact> cacheByPhone;

   private DatabaseHelper store;

   private ContactManager() {
      defaultOrder = new DefaultContactComparator(this);
      altOrder = new FriendFirstComparator(this);
      nameOrder = new ServiceNumberFirstComparator(this);

      pendingSync = new ArrayList<UContact>();
      pendingKeys = new ArrayList<String>();

      localContacts = new ArrayList<UContact>();
      lanvemexContacts = new ArrayList<UContact>();
      hiddenContacts = new ArrayList<UContact>();

      contactsByPhone = new ConcurrentHashMap<String, UContact>();
      lanvemexByPhone = new ConcurrentHashMap<String, UContact>();
      lanvemexByCid = new ConcurrentHashMap<String, UContact>();
      importedPhones = new HashSet<String>(10);

      searchCacheAll = new HashMap<String, ArrayList<UContact>>();
      searchCacheLocal = new HashMap<String, ArrayList<UContact>>();
      searchCacheLanvemex = new HashMap<String, ArrayList<UContact>>();
      cacheById = new ConcurrentHashMap<String, UContact>(3);
      cacheByPhone = new ConcurrentHashMap<String, UContact>(3);
      store = DatabaseHelper.getInstance();

      // lock backs the local pair and lock1 backs the lanvemex pair. Sharing one lock would make
      // every local read wait on lanvemex writes.
      ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
      ReentrantReadWriteLock lock1 = new ReentrantReadWriteLock();
      localReadLock = lock.readLock();
      localWriteLock = lock.writeLock();
      lanvemexReadLock = lock1.readLock();
      lanvemexWriteLock = lock1.writeLock();
      localLoaded = false;
      lanvemexLoaded = false;
   }

   // Contacts without a search key sort last; keys starting with a letter sort before others.
   int compareContacts(UContact contact1, UContact contact2) {
      String search1;
      String search2;
      int result = 0;
      // A contact with an empty name gets an empty key whatever its search key holds, so it sorts
      // after every named contact. Two such contacts compare as 0.
      if (TextUtils.isEmpty(contact1.getName())) {
         search1 = "";
      } else {
         search1 = contact1.getSearchKey();
      }

      if (TextUtils.isEmpty(contact2.getName())) {
         search2 = "";
      } else {
         search2 = contact2.getSearchKey();
      }

      if (TextUtils.isEmpty(search1) && !TextUtils.isEmpty(search2)) {
         result = 1;
      } else if (!TextUtils.isEmpty(search1) && TextUtils.isEmpty(search2)) {
         result = -1;
      } else if (!TextUtils.isEmpty(search1) && !TextUtils.isEmpty(search2)) {
         // Only the first character of each key is tested. For example, keys "li" and "9x" give -1
         // because "li" starts with a letter and "9x" does not.
         if (!CommonUtils.isLetters(search1.substring(0, 1))
               && CommonUtils.isLetters(search2.substring(0, 1))) {
            result = 1;
         } else if (CommonUtils.isLetters(search1.substring(0, 1))
               && !CommonUtils.isLetters(search2.substring(0, 1))) {
            result = -1;
         } else {
            // When both keys fall in the same class they are compared ignoring case, and the
            // result is reduced to -1, 0 or 1. For example, "Ann" against "bob" gives -1 and "ANN"
            // against "ann" gives 0.
            switch (search1.compareToIgnoreCase(search2)) {
               case 0:
                  result = 0;
                  break;
               default:
                  if (search1.compareToIgnoreCase(search2) < 0) {
                     result = -1;
                  } else if (search1.compareToIgnoreCase(search2) > 0) {
                     result = 1;
                  }
                  break;
            }
         }
      }
      return result;
   }

   /**
    * Synchronized, so two threads arriving before the first instance exists cannot each create
    * their own.
    */
   public static synchronized ContactManager getInstance() {
      if (instance == null) {
         instance = new ContactManager();
      }
      return instance;
   }

   /**
    * Links a local contact being added to a lanvemex entry with the same phone. It returns true
    * only when the unindexed fallback scan finds an entry, and null input returns false.
    */
   private boolean mergeFromLanvemex(UContact local) {
      boolean merged = false;
      if (local != null) {
         String phone = local.getPNumber();
         UContact lanvemex = findLanvemexByPhone(phone);

         // When a lanvemex entry is already indexed under this phone, the local contact is hidden
         // behind it and false is returned.
         if (lanvemex != null) {
            hideContact(local);
            // The lanvemex entry takes the local contact's display name, so the name from the
            // phone book is still shown after the local contact disappears into the hidden list.
            lanvemex.setLocalName(local.getName());
         } else {

            // Falls back to a linear scan comparing phones exactly. This covers lanvemex entries
            // that are not indexed by phone.
            lanvemexReadLock.lock();
            UContact matched = null;
            Iterator<UContact> it = lanvemexContacts.iterator();
            while (it.hasNext()) {
               UContact uc = it.next();
               if (TextUtils.equals(uc.getPNumber(), phone)) {
                  matched = uc;
                  break;
               }
            }
            lanvemexReadLock.unlock();
            if (matched != null) {
               // The match flag goes on the lanvemex entry, which then drops out of the merged
               // views. The local contact receives its profile fields, star, uid and pin time, so
               // it can stand in for the entry in the lists.
               merged = true;
               matched.setMatch(true);

               matched.setLocalName(local.getLocalName());
               local.setUpdate(matched.isUpdate());
               local.setUNumber(matched.getUNumber());
               local.setRemark(matched.getRemark());
               local.setNickname(matched.getNickname());
               local.setMood(matched.getMood());
               local.setGender(matched.getGender());
               local.setPhotoUrl(matched.getPhotoUrl());
               local.setStar(matched.isStar());
               local.setUid(matched.getUid());
               local.setMsgTopTime(matched.getMsgTopTime());
               local.setNoDisturbing(matched.isNoDisturbing());
            } else {
               // No entry matched, so any earlier link on this local contact is cleared.
               local.clearMatch();
            }
         }
      }
      return merged;

   }

   /**
    * Links one lanvemex entry to the local contact with the same phone and returns true when one
    * exists. relinkAll calls this while holding the lanvemex write lock, and hideContact then
    * takes the local write lock, so here the two locks nest in that order.
    */
   private boolean mergeContact(UContact contact) {
      boolean hasMatch = false;
      if (contact != null) {
         // cid is the lanvemex number and phone is the entry's own phone number. When nothing is
         // stored under cid, findLocalByPhone returns null and hideContact does nothing.
         String cid = contact.getUNumber();
         String phone = contact.getPNumber();
         UContact localContact = null;

         // The local entry stored under the lanvemex number is hidden first, so the same person is
         // not listed twice. A local match is then looked up by the contact's phone.
         hideContact(findLocalByPhone(cid));
         localContact = findLocalByPhone(phone);
         if (localContact != null) {
            hasMatch = true;

            // Fields flow both ways. The entry takes the local name, star and raw contact id, and
            // the local contact takes the profile fields. That raw contact id is what
            // addPhoneDataRow later writes the lanvemex number onto.
            contact.setMatch(true);
            contact.setLocalName(localContact.getLocalName());
            contact.setStar(localContact.isStar());
            contact.setRawContactId(localContact.getRawContactId());
            localContact.setMatch(true);

            localContact.setUpdate(contact.isUpdate());
            localContact.setUNumber(cid);
            localContact.setRemark(contact.getRemark());
            localContact.setNickname(contact.getNickname());
            localContact.setMood(contact.getMood());
            localContact.setGender(contact.getGender());
            localContact.setPhotoUrl(contact.getPhotoUrl());
            localContact.setUid(contact.getUid());
            localContact.setUpdateTime(contact.getUpdateTime());
            localContact.setPhotoId(contact.getPhotoId());
            localContact.setMsgTopTime(contact.getMsgTopTime());
            localContact.setNoDisturbing(contact.isNoDisturbing());
         } else {
            // Unmatched, so the link is cleared. A display name can still be borrowed from a
            // hidden contact whose phone is the same number as the lanvemex number.
            contact.clearMatch();
            UContact hidden = findHiddenContact(cid);
            if (hidden != null) {
               contact.setLocalName(hidden.getName());
            }
         }
      }
      return hasMatch;
   }

   /**
    * Resolves every key in pendingKeys through findContactByPhone, which tries the authorized
    * cache, then lanvemex entries, then local contacts. It stars the result and its counterpart
    * under that key. Keys that resolve to nothing stay in pendingKeys but are left out of
    * pendingSync, no six-contact limit is applied, and the return value is true in every case.
    */
   private boolean rebuildPending() {
      ArrayList<UContact> list = new ArrayList<UContact>();
      for (String key : pendingKeys) {
         UContact local = findContactByPhone(key);
         if (local != null) {
            local.setStar(true);
            local.setStarNumber(key);
            UContact lanvemex = findLanvemexMatch(local);
            if (lanvemex != null) {
               lanvemex.setStar(true);
               lanvemex.setStarNumber(key);
            }
            list.add(local);
         }
      }
      // The old list object is emptied before the new one replaces it, so a caller still holding
      // the old reference sees it empty.
      pendingSync.clear();
      pendingSync = list;
      return true;
   }

   /**
    * Clears the star flag only. Star numbers and local contacts are left untouched, so refreshAll
    * relies on rebuildPending to star them again.
    */
   private void resetSelected() {
      if (lanvemexLoaded && lanvemexContacts != null) {
         for (UContact contact : lanvemexContacts) {
            contact.setStar(false);
         }
      }
   }

   /**
    * Reads every phone row from the provider and strips dashes and spaces. Service numbers go to
    * importedPhones and become no contact. Other numbers are normalized and deduplicated through
    * contactsByPhone, so a person with two numbers gives two contacts and two rows sharing a
    * number give one. Because contactsByPhone is filled as a side effect, reload callers clear it
    * first.
    */
   public ArrayList<UContact> loadPhoneContacts(Context context) {
      // A null context falls back to the application context.
      if (context == null) {
         context = UApplication.getInstance().getApplicationContext();
      }

      ArrayList<UContact> result = new ArrayList<UContact>();
      String[] projection = { Phone.NUMBER, Contacts.DISPLAY_NAME, Phone.RAW_CONTACT_ID };
      Cursor cursor = null;
      try {
         // Any Exception or Error from the query is logged and leaves cursor null, so the method
         // returns an empty list.
         cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
      } catch (Exception e) {
         AppLogger.logStackTrace(e);
      } catch (Error e) {
         AppLogger.logStackTrace(e);
      }

      if (cursor != null) {
         try {
            while (cursor.moveToNext()) {
               String phone = cursor.getString(0);
               String name = cursor.getString(1);
               int rawId = cursor.getInt(2);
               if (!TextUtils.isEmpty(phone)) {
                  // For example, "123-456 789" becomes "123456789" before service-number detection
                  // and normalization.
                  phone = phone.replace("-", "").replace(" ", "");
                  if (CommonUtils.isServiceNumber(phone)) {
                     importedPhones.add(phone);
                  } else {
                     phone = CommonUtils.normalizePhoneNumber(phone);
                     if (!TextUtils.isEmpty(phone)) {
                        // A row without a display name is shown under its own normalized number.
                        if (TextUtils.isEmpty(name)) {
                           name = phone;
                        }
                        if (!contactsByPhone.containsKey(phone)) {
                           UContact c = new UContact(UContact.TYPE_LOCAL);
                           c.setLocalName(name);
                           c.setPNumber(phone);
                           c.setRawContactId(rawId);
                           contactsByPhone.put(phone, c);
                           result.add(c);
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            // Closed in finally, so rows read before a failing row are still returned.
            cursor.close();
         }
      }
      return result;
   }

   /**
    * Resolves one contact URI into local contacts, one per new normalized number. It returns null
    * when context or uri is null and otherwise a possibly empty list. Unlike loadPhoneContacts it
    * neither registers results in contactsByPhone nor sets a raw contact id nor filters service
    * numbers.
    */
   public ArrayList<UContact> loadContactByUri(Context context, Uri uri) {
      ArrayList<UContact> result = null;
      if (context != null && uri != null) {
         result = new ArrayList<UContact>(1);
         Cursor cursor = null;
         Cursor phoneCursor = null;
         try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
               // Only the first row of the URI query is read.
               long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
               String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

               int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
               if (hasPhone > 0) {
                  // The selection is built by concatenating the numeric contact id into the where
                  // clause.
                  phoneCursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null,
                        null);
                  if (phoneCursor != null) {
                     while (phoneCursor.moveToNext()) {
                        String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(phone)) {
                           phone = phone.replace("-", "").replace(" ", "");
                           String normalized = CommonUtils.normalizePhoneNumber(phone);
                           if (!TextUtils.isEmpty(normalized) && !contactsByPhone.containsKey(normalized)) {
                              // Once displayName has been replaced by the first kept number, later
                              // numbers of the same contact reuse that number as their name.
                              if (TextUtils.isEmpty(displayName)) {
                                 displayName = normalized;
                              }
                              UContact c = new UContact(UContact.TYPE_LOCAL);
                              c.setLocalName(displayName);
                              c.setPNumber(normalized);
                              result.add(c);
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (phoneCursor != null) {
               phoneCursor.close();
            }
            if (cursor != null) {
               cursor.close();
            }
         }
      }
      return result;
   }

   public ArrayList<UContact> searchContacts(String filter, int type) {
      boolean isLocal = type == UContact.TYPE_LOCAL;
      ArrayList<UContact> baseList = (isLocal) ? localContacts : lanvemexContacts;
      ArrayList<UContact> result = baseList;
      // An empty filter clears all three caches and returns the live list itself, not a copy. Any
      // type other than local searches lanvemex contacts.
      if (TextUtils.isEmpty(filter)) {
         clearSearchCaches();
      } else {
         // Searches reuse cached lists, so a repeated filter returns the same list object it
         // returned the first time.
         HashMap<String, ArrayList<UContact>> cache = (type == UContact.TYPE_LOCAL) ? searchCacheLocal : searchCacheLanvemex;
         result = filterByPrefix(baseList, cache, filter);
      }
      return result;
   }

   // Narrows the cached result of the filter without its last character when available.
   public ArrayList<UContact> filterByPrefix(ArrayList<UContact> baseList,
         HashMap<String, ArrayList<UContact>> cache,
         String filter) {
      // Example: after "ab" is cached, a search for "abc" scans only the "ab" result. A search for
      // "abc" with no "ab" entry scans the whole base list, since only one trailing character is
      // dropped.
      ArrayList<UContact> result = cache.get(filter);
      if (result == null) {
         ArrayList<UContact> source = null;
         if (filter.length() > 1) {
            source = cache.get(filter.substring(0, filter.length() - 1));
         }

         if (source == null) {
            // searchAllContacts passes a null base list, which is replaced here by a fresh merged
            // visible list.
            source = baseList != null ? baseList : getVisibleContacts();
         }

         result = new ArrayList<UContact>();
         Iterator<UContact> it = source.iterator();
         while (it.hasNext()) {
            UContact contact = it.next();
            if (contact.matchesAny(filter)) {
               // Matching mutates the shared contact through updateByNumber, so the same UContact
               // can carry state from the latest filter in every cache.
               contact.updateByNumber(filter);
               result.add(contact);
            }
         }
         // Cached results stay valid only until clearSearchCaches runs, because contacts added or
         // removed later are not reflected in them.
         cache.put(filter, result);
      }
      return result;
   }

   public synchronized ArrayList<UContact> getLanvemexContacts(boolean sortByName) {
      ArrayList<UContact> result = new ArrayList<UContact>();

      // The write lock is taken, not the read lock, because the optional sort reorders the shared
      // list in place. The caller gets a copy.
      lanvemexWriteLock.lock();
      if (sortByName) {
         Collections.sort(lanvemexContacts, nameOrder);
      }
      result.addAll(lanvemexContacts);
      lanvemexWriteLock.unlock();

      return result;

   }

   public void saveToSystemContacts(UContact contact) {
      // Only lanvemex users without a local match are written. This creates a raw contact, then a
      // name row and a mobile number row, all linked by the new raw contact id.
      if (contact != null && contact.isLanvemexUser() && !contact.hasMatch()) {
         // The number is recorded as imported before the provider writes, so isImported reports it
         // even while the inserts are still in progress.
         importedPhones.add(contact.getUNumber());
         Context ctx = UApplication.getInstance();
         long rawContactId = 0;

         ContentValues values = new ContentValues();
         Uri uri = ctx.getContentResolver().insert(RawContacts.CONTENT_URI, values);
         inserting = true;
         // ContentUris.parseId reads the new raw contact id from the returned URI. The name and
         // phone rows below both point at that id.
         rawContactId = ContentUris.parseId(uri);
         inserting = true;

         values.clear();
         values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
         values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
         values.put(StructuredName.DISPLAY_NAME, contact.getName());
         inserting = true;
         ctx.getContentResolver().insert(Data.CONTENT_URI, values);
         inserting = true;

         values.clear();
         values.put(Phone.RAW_CONTACT_ID, rawContactId);
         values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
         values.put(Phone.NUMBER, contact.getUNumber());
         // The lanvemex number is stored as a mobile number on the new raw contact.
         values.put(Phone.TYPE, Phone.TYPE_MOBILE);
         inserting = true;
         ctx.getContentResolver().insert(Data.CONTENT_URI, values);
         inserting = true;

      }
   }

   public void persistContacts(List<UContact> contacts) {
      // Writing is left entirely to DatabaseHelper.saveContacts.
      store.saveContacts(contacts);
   }

   public boolean isImported(String fullNumber) {
      boolean contain = false;
      // Null or empty input returns false without touching the set.
      if (!TextUtils.isEmpty(fullNumber)) {
         contain = importedPhones.contains(fullNumber);
      }
      return contain;
   }

   public ArrayList<UContact> searchAllContacts(String filter) {
      // An empty filter clears every cache and returns a freshly built merged list. Otherwise the
      // visible list is filtered through searchCacheAll.
      ArrayList<UContact> result = null;
      if (TextUtils.isEmpty(filter)) {
         clearSearchCaches();
         result = getVisibleContacts();
      } else {
         result = filterByPrefix(null, searchCacheAll, filter);
      }
      return result;
   }

   public synchronized void addPhoneDataRow(UContact contact) {
      if (contact != null) {
         if (!importedPhones.contains(contact.getUNumber())) {
            // The lanvemex number is added as an extra mobile row on the matched raw contact.
            // Nothing is written when the id is not positive or the number was already imported,
            // so each number is added at most once.
            long rawContactId = contact.getRawContactId();
            if (rawContactId > 0) {
               Context ctx = UApplication.getInstance();
               ContentValues values = new ContentValues();
               values.put(Phone.RAW_CONTACT_ID, contact.getRawContactId());
               values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
               values.put(Phone.NUMBER, contact.getUNumber());
               values.put(Phone.TYPE, Phone.TYPE_MOBILE);
               localLoaded = true;
               ctx.getContentResolver().insert(Data.CONTENT_URI, values);
               localLoaded = true;
               // Recorded only after the insert, so a later call for the same number skips the
               // write.
               importedPhones.add(contact.getUNumber());
            }
         }
      }
   }

   public boolean isLocalLoaded() {
      return localLoaded;
   }

   public UContact getCachedById(String cid) {
      UContact contact = null;
      if (!TextUtils.isEmpty(cid)) {
         contact = cacheById.get(cid);
      }
      return contact;
   }

   /**
    * Stores the contact under its uid and persists it with store.saveContactWithAuth. cacheByPhone
    * is left unchanged here and is only refilled by reloadCaches.
    */
   public void cacheById(UContact contact) {
      if (contact != null) {
         cacheById.put(contact.getUid(), contact);
         store.saveContactWithAuth(contact);
      }
   }

   public boolean isLanvemexLoaded() {
      return lanvemexLoaded;
   }

   /**
    * Local-type targets are looked up among local contacts and friend-type targets among lanvemex
    * entries, both by getNumber. Any other type, or null input, returns null.
    */
   public synchronized UContact findLocalMatch(UContact target) {
      UContact match = null;
      if (target != null) {
         if (target.isLocalType()) {
            match = findLocalByPhone(target.getNumber());
         } else if (target.isFriendType()) {
            match = findLanvemexByPhone(target.getNumber());
         }
      }
      return match;
   }

   public UContact findLocalByPhone(String phone) {
      UContact result = null;
      if (localLoaded) {
         // Keys were stored after CommonUtils.normalizePhoneNumber, so the input is normalized the
         // same way before lookup. A null result is returned before local loading.
         phone = CommonUtils.normalizePhoneNumber(phone);
         if (!TextUtils.isEmpty(phone)) {
            result = contactsByPhone.get(phone);
         }
      }
      return result;
   }

   public void startSyncThread() {
      // Each call creates and starts a new low-priority ContactRefreshThread.
      ContactRefreshThread worker = new ContactRefreshThread(this);
      worker.setPriority(Thread.MIN_PRIORITY);
      worker.start();
   }

   public UContact findLanvemexMatch(UContact contact) {
      UContact result = null;
      // This is a cross lookup: a local contact maps to its lanvemex entry by lanvemex number, and a
      // friend maps to its local contact by phone. The contact must not be null.
      if (contact.isLocalType()) {
         result = findLanvemexByPhone(contact.getUNumber());
      } else if (contact.isFriendType()) {
         result = findLocalByPhone(contact.getPNumber());
      }
      return result;
   }

   /**
    * Writes a mobile row for each matched local contact whose lanvemex number is not yet imported.
    * The contact observer is unregistered for the writes and registered again afterwards. Nothing
    * happens when getUnsyncedContacts returns null before loading or an empty list. Unlike
    * addPhoneDataRow, no positive raw contact id check is made.
    */
   public void restorePhoneData() {
      ArrayList<UContact> list = getUnsyncedContacts();
      Context ctx = UApplication.getInstance();
      if (list != null && list.size() > 0) {
         UApplication.getInstance().unregisterContactObserver();
         for (UContact contact : list) {
            ContentValues values = new ContentValues();
            values.put(Phone.RAW_CONTACT_ID, contact.getRawContactId());
            values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, contact.getUNumber());
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            ctx.getContentResolver().insert(Data.CONTENT_URI, values);
            // Marking each number imported keeps the next getUnsyncedContacts from returning the
            // same contact again.
            importedPhones.add(contact.getUNumber());
         }
         UApplication.getInstance().registerContactObserver();
      }
   }

   public UContact findLanvemexByPhone(String lanveMexCid) {
      UContact result = null;
      // Keyed by lanvemex number. It falls back to the authorized-contact cache and returns null
      // until lanvemex contacts are loaded.
      if (lanvemexLoaded) {
         if (!TextUtils.isEmpty(lanveMexCid)) {
            result = lanvemexByPhone.get(lanveMexCid);
            if (result == null) {
               // cacheByPhone is consulted only after lanvemex loading, because the loaded check
               // wraps both lookups.
               result = cacheByPhone.get(lanveMexCid);
            }
         }
      }
      return result;
   }

   public ArrayList<UContact> getUnsyncedContacts() {
      ArrayList<UContact> result = null;
      ArrayList<UContact> found = new ArrayList<UContact>();
      // Returns null until both lists are loaded, and otherwise returns a possibly empty list.
      // Matched contacts whose lanvemex number is not yet imported are collected from a copy.
      if (localLoaded && lanvemexLoaded) {
         ArrayList<UContact> copy = new ArrayList<UContact>();
         copy.addAll(localContacts);
         for (UContact contact : copy) {
            if (contact.isMatch() && !importedPhones.contains(contact.getUNumber())) {
               found.add(contact);
            }
         }
         result = found;
      }
      return result;
   }

   public UContact findByCidOrPhone(String queryKey) {
      UContact target = null;
      if (!TextUtils.isEmpty(queryKey)) {
         // Only uid-keyed maps are searched: the authorized cache first, then lanvemex entries once
         // loaded.
         if (cacheById.containsKey(queryKey)) {
            target = cacheById.get(queryKey);
         } else if (lanvemexLoaded) {
            target = lanvemexByCid.get(queryKey);
         }
      }
      return target;
   }

   /**
    * Finds the stored instance by uid and copies the profile fields onto it. It returns false for
    * null input or an unknown uid. Nothing is persisted here, and callers such as removeContact
    * start the store thread themselves.
    */
   public boolean updateContact(UContact contact) {
      boolean bUpdate = false;
      if (contact != null) {
         UContact contactOld = findByCidOrPhone(contact.getUid());
         if (contactOld != null) {
            contactOld.setNickname(contact.getNickname());
            contactOld.setMood(contact.getMood());
            contactOld.setGender(contact.getGender());
            contactOld.setBirthday(contact.getBirthday());
            contactOld.setUpdateTime(contact.getUpdateTime());
            contactOld.setNativeRegion(contact.getNativeRegion());
            contactOld.setSchool(contact.getSchool());
            contactOld.setCompany(contact.getCompany());
            contactOld.setOccupation(contact.getOccupation());
            contactOld.setOtherTags(contact.getOtherTags());
            contactOld.setSelfTags(contact.getSelfTags());
            contactOld.setInterest(contact.getInterest());
            contactOld.setMonthIncome(contact.getMonthIncomeOrDefault());
            contactOld.setFeelingStatus(contact.getFeelingStatusOrDefault());
            contactOld.setEducation(contact.getEducationOrDefault());
            bUpdate = true;
         }
      }
      return bUpdate;
   }

   public synchronized UContact findContactByPhone(String cidOrPhone) {
      UContact result = null;
      if (TextUtils.isEmpty(cidOrPhone)) {
         return result;
      }

      // Lookup order is authorized cache, then lanvemex entries, then local contacts.
      result = cacheByPhone.get(cidOrPhone);
      if (result == null) {
         result = findLanvemexByPhone(cidOrPhone);
      }
      if (result == null) {
         result = findLocalByPhone(cidOrPhone);
      }
      return result;
   }

   public void clearSearchCaches() {
      searchCacheAll.clear();
      searchCacheLocal.clear();
      searchCacheLanvemex.clear();
   }

   /**
    * Refreshes the stored profile from target, relinks target itself to its local contact and
    * saves it in the background, returning true. The two fixed numbers tested here, and null
    * input, return false with no change.
    */
   public boolean removeContact(UContact target) {
      boolean bRet = false;
      if (target != null) {
         if (!target.matchesNumber("950130000") && !target.matchesNumber("950137900001")) {
            updateContact(target);
            mergeContact(target);
            store.startContactThread(target);
            bRet = true;
         }
      }
      return bRet;
   }

   /**
    * Stores a contact's pin time. Returns the stored contact, or null when the uid is unknown.
    */
   public UContact updateCount(UContact contact) {
      // contact must not be null, since its uid is read before any check.
      UContact target = findByCidOrPhone(contact.getUid());
      if (target != null) {
         target.setMsgTopTime(contact.getMsgTopTime());
         store.startContactThread(target);
      }
      return target;
   }

   /**
    * Moves the entry found by uid to its new lanvemex number, both in lanvemexByPhone and on its
    * local counterpart. It returns null when the uid is empty or unknown.
    */
   public UContact updateCidLink(UContact contact) {
      UContact target = null;
      UContact lanvemexTarget = null;
      if (contact != null) {
         String cid = contact.getUid();
         if (!TextUtils.isEmpty(cid)) {
            String newPhone = contact.getUNumber();
            // The entry is found by uid, and its lanvemex number is changed on it and on its local
            // match.
            target = lanvemexByCid.get(cid);
            if (target != null) {
               // The counterpart is found before the number changes, while the entry is still
               // indexed under its old number.
               lanvemexTarget = findLanvemexMatch(target);
               String oldPhone = target.getUNumber();
               if (!TextUtils.isEmpty(oldPhone)) {
                  // The two-argument remove only drops the mapping if the old number still points
                  // at this entry, so another entry sharing that number keeps its mapping.
                  lanvemexByPhone.remove(oldPhone, target);
               }
               target.setUNumber(newPhone);
               if (!TextUtils.isEmpty(newPhone)) {
                  lanvemexByPhone.put(newPhone, target);
               }
            }
            if (lanvemexTarget != null) {
               lanvemexTarget.setUNumber(newPhone);
            }
            store.startContactThread(target);
         }
      }
      return target;
   }

   /**
    * Replaces both authorized caches with the stored list. The nested synchronized on the same
    * monitor is reentrant and adds no extra locking. Stored contacts sharing a number or uid
    * overwrite each other, and the last one wins.
    */
   public void reloadCaches() {
      synchronized (this) {
         List<UContact> saved = store.getAuthContacts();
         synchronized (this) {
            cacheById.clear();
            cacheByPhone.clear();
            for (UContact contact : saved) {
               cacheById.put(contact.getUid(), contact);
               cacheByPhone.put(contact.getUNumber(), contact);
            }
         }
      }
   }

   /**
    * Returns the first hidden contact whose phone isSameNumber with the argument, or null when
    * none does.
    */
   public UContact findHiddenContact(String phone) {
      UContact result = null;
      Iterator<UContact> it = hiddenContacts.iterator();
      while (it.hasNext()) {
         UContact curr = it.next();
         if (CommonUtils.isSameNumber(curr.getPNumber(), phone)) {
            result = curr;
            break;
         }
      }
      return result;
   }

   /**
    * Returns the live list itself, unlike getLanvemexContacts, so callers see later changes and no
    * lock is held while they use it.
    */
   public synchronized ArrayList<UContact> getLanvemexContactsList() {
      if (lanvemexContacts == null) {
         lanvemexContacts = new ArrayList<UContact>();
      }
      return lanvemexContacts;
   }

   public UContact readStoredContact(String cid) {
      return store.getContact(cid);
   }

   /**
    * Returns null when the input is null or when no entry is stored under its lanvemex number.
    */
   public UContact updateLabel(UContact lanveMexContact) {
      UContact target = null;
      if (lanveMexContact == null) {
         return null;
      } else {
         String cid = lanveMexContact.getUNumber();
         String remarks = lanveMexContact.getRemark();
         target = findLanvemexByPhone(cid);
         if (target == null) {
            return null;
         }
         // The remark is applied to the lanvemex entry and to its local match, then saved.
         target.setRemark(remarks);

         UContact contact = findLanvemexMatch(target);
         if (contact != null) {
            contact.setRemark(remarks);
         }

         store.startContactThread(target);
      }
      return target;
   }

   public ArrayList<UContact> getVisibleContacts() {
      ArrayList<UContact> result = new ArrayList<UContact>();
      // Local contacts plus unmatched lanvemex entries; a matched entry is represented by its local
      // contact. The result is sorted only when lanvemex contacts are loaded.
      if (localLoaded) {
         // Each read lock is held only while copying, and the sort runs on the new list, so no
         // lock is held during sorting.
         localReadLock.lock();
         result.addAll(localContacts);
         localReadLock.unlock();
      }
      if (lanvemexLoaded) {
         lanvemexReadLock.lock();
         for (UContact cr : lanvemexContacts) {
            if (!cr.isMatch()) {
               result.add(cr);
            }
         }
         lanvemexReadLock.unlock();
         Collections.sort(result, defaultOrder);
      }
      return result;

   }

   /**
    * Uses the same isSameNumber rule as findHiddenContact, so both agree on which numbers count as
    * hidden.
    */
   public boolean isHidden(String fullNumber) {
      boolean exist = false;
      Iterator<UContact> it = hiddenContacts.iterator();
      while (it.hasNext()) {
         UContact current = it.next();
         if (CommonUtils.isSameNumber(current.getPNumber(), fullNumber)) {
            exist = true;
            break;
         }
      }
      return exist;
   }

   public UContact updateActiveFlag(UContact contact) {
      UContact result = null;
      if (contact == null) {
         result = null;
      } else {
         String cid = contact.getUNumber();
         boolean bActive = contact.isNoDisturbing();
         result = findLanvemexByPhone(cid);
         // Without a stored lanvemex entry, the input itself is returned and nothing is saved.
         if (result == null) {
            result = contact;
            result.setNoDisturbing(bActive);
         } else {
            result.setNoDisturbing(bActive);
            UContact matched = findLanvemexMatch(result);
            if (matched != null) {
               matched.setNoDisturbing(bActive);
            }
            store.startContactThread(result);
         }
      }
      return result;
   }

   public UContact updateMsgTopTime(UContact contact) {
      UContact result = null;
      if (contact == null) {
         result = null;
      } else {
         String cid = contact.getUNumber();
         long topTime = contact.getMsgTopTime();
         result = findLanvemexByPhone(cid);
         // Without a stored lanvemex entry, the input itself is returned and nothing is saved.
         if (result == null) {
            result = contact;
            result.setMsgTopTime(topTime);
         } else {
            result.setMsgTopTime(topTime);
            UContact matched = findLanvemexMatch(result);
            if (matched != null) {
               matched.setMsgTopTime(topTime);
            }
            store.startContactThread(result);
         }
      }
      return result;
   }

   /**
    * Builds the same list as getVisibleContacts but sorts it by altOrder, and it runs synchronized
    * on the manager.
    */
   public synchronized ArrayList<UContact> getVisibleContactsByName() {
      ArrayList<UContact> result = new ArrayList<UContact>();
      if (localLoaded) {
         localReadLock.lock();
         result.addAll(localContacts);
         localReadLock.unlock();
      }
      if (lanvemexLoaded) {
         lanvemexReadLock.lock();
         for (UContact contact : lanvemexContacts) {
            if (!contact.isMatch()) {
               result.add(contact);
            }
         }
         lanvemexReadLock.unlock();
         Collections.sort(result, altOrder);
      }
      return result;

   }

   /**
    * Removes the entry stored under a lanvemex number from both maps and from the list, clears its
    * counterpart's link, brings back the local contact hidden behind it and deletes the stored
    * record. Nothing happens before lanvemex loading, for an empty number or for the fixed number
    * tested here.
    */
   public void removeLanvemexByPhone(String phone) {
      if (lanvemexLoaded && !TextUtils.isEmpty(phone)) {
         if (!TextUtils.isEmpty(phone) && !phone.equals("950130000")) {
            UContact contact = lanvemexByPhone.get(phone);
            if (contact != null) {
               lanvemexByPhone.remove(phone);
               lanvemexByCid.remove(contact.getUid());

               lanvemexWriteLock.lock();
               lanvemexContacts.remove(contact);
               lanvemexWriteLock.unlock();
               UContact matched = findLanvemexMatch(contact);
               if (matched != null) {
                  matched.clearMatch();
               }

               // A local contact hidden behind this entry becomes visible again.
               UContact hidden = findHiddenContact(phone);
               if (hidden != null) {
                  // The restored contact is mapped under the lanvemex number passed in, not under
                  // its own getNumber value.
                  contactsByPhone.put(phone, hidden);
                  localWriteLock.lock();
                  localContacts.add(hidden);
                  Collections.sort(localContacts, defaultOrder);
                  localWriteLock.unlock();
                  hiddenContacts.remove(hidden);
               }

               store.deleteContact(phone);
            }
         }
      }
   }

   public ArrayList<UContact> getUnboundLocalContacts() {
      ArrayList<UContact> list = null;
      if (!localLoaded) {
         list = new ArrayList<UContact>();
      } else {
         list = new ArrayList<UContact>();
         // The local read lock is held for the whole scan, and a fresh list is returned in both
         // branches.
         localReadLock.lock();
         for (UContact contact : localContacts) {
            // Only local contacts that are not lanvemex users and have a mobile number are
            // returned. The list is empty before loading.
            if (!contact.isLanvemexUser() && CommonUtils.isMobileNumber(contact.getPNumber())) {
               list.add(contact);
            }
         }
         localReadLock.unlock();
      }
      return list;
   }

   public boolean isPendingKey(String key) {
      // pendingKeys is replaced by whatever store.getStarNumbers returns, so a null list is
      // treated as containing nothing.
      return (pendingKeys != null) ? pendingKeys.contains(key) : false;
   }

   public void addLocalContact(UContact contact) {
      if (localLoaded && contact != null) {
         String number = contact.getPNumber();
         // Skipped when the number is already mapped or hidden. If a lanvemex entry owns the
         // number, the contact goes straight to the hidden list and lends its name.
         if (contactsByPhone.get(number) == null) {
            if (!isHidden(number)) {
               UContact lanveMex = findLanvemexByPhone(number);
               if (lanveMex != null) {
                  lanveMex.setLocalName(contact.getName());
                  hiddenContacts.add(contact);
               } else {
                  // The contact is not indexed under a lanvemex number, so mergeFromLanvemex tries
                  // the exact-phone scan before the contact is mapped and inserted in sorted
                  // order.
                  mergeFromLanvemex(contact);
                  contactsByPhone.put(number, contact);
                  localWriteLock.lock();
                  localContacts.add(contact);
                  Collections.sort(localContacts, defaultOrder);
                  localWriteLock.unlock();
               }
            }
         }
      }
   }

   public ArrayList<UContact> getAllContacts() {
      // A fresh list is sorted even when neither list is loaded, in which case it is empty.
      ArrayList<UContact> list = new ArrayList<UContact>();
      if (lanvemexLoaded) {
         lanvemexReadLock.lock();
         for (UContact lanvemex : lanvemexContacts) {
            if (!lanvemex.isMatch()) {
               list.add(lanvemex);
            } else {
               // A matched lanvemex entry is listed as a bare friend copy with only name and
               // number. Its local contact still appears separately.
               UContact copy = new UContact(UContact.TYPE_FRIEND);
               copy.setName(lanvemex.getName());
               copy.setUNumber(lanvemex.getUNumber());
               list.add(copy);
            }
         }
         lanvemexReadLock.unlock();
      }
      if (localLoaded) {
         localReadLock.lock();
         list.addAll(localContacts);
         localReadLock.unlock();
      }
      Collections.sort(list, defaultOrder);
      return list;

   }

   /**
    * Unstars the first pending contact whose star number matches, along with its counterpart. The
    * break right after the remove means the list is not iterated again once it has changed. The
    * key is removed from pendingKeys and from the store even when no contact matched.
    */
   public void unselectPhone(String phone) {
      if (!TextUtils.isEmpty(phone)) {
         for (UContact contact : pendingSync) {
            if (contact.matchesStarNumber(phone)) {
               contact.setStar(false);
               contact.setStarNumber("");
               pendingSync.remove(contact);
               UContact lanvemex = findLanvemexMatch(contact);
               if (lanvemex != null) {
                  lanvemex.setStar(false);
                  lanvemex.setStarNumber("");
               }
               break;
            }
         }
         pendingKeys.remove(phone);
         store.deleteStarNumber(phone);
      }
   }

   public boolean addLanvemexContact(UContact contact) {
      boolean result = false;
      if (lanvemexLoaded && contact != null) {
         String cid = contact.getUNumber();

         // A second entry with the same lanvemex number is rejected. It is merged before insertion
         // so its match state is set.
         if (lanvemexByPhone.get(cid) == null) {
            mergeContact(contact);
            // Call log entries are updated through CallLogManager with the entry's phone, number
            // and uid before the entry is indexed.
            CallLogManager.getInstance().updateNumber(contact.getPNumber(), contact.getNumber(), contact.getUid());
            lanvemexByPhone.put(cid, contact);
            if (!TextUtils.isEmpty(contact.getUid())) {
               lanvemexByCid.put(contact.getUid(), contact);
            }

            lanvemexWriteLock.lock();
            lanvemexContacts.add(contact);
            lanvemexWriteLock.unlock();

            store.startContactThread(contact);
            // mergeContact copied the local raw contact id onto a matched entry, which is what
            // addPhoneDataRow needs to write the lanvemex number into the phone book.
            if (contact.isMatch()) {
               addPhoneDataRow(contact);
            }
            result = true;
         }
      }
      return result;
   }

   /**
    * Replaces the keys from the store and rebuilds pendingSync. Before the lists are loaded,
    * rebuildPending can only resolve keys found in the authorized cache.
    */
   public synchronized void loadPendingKeys() {
      pendingKeys = store.getStarNumbers();
      rebuildPending();
   }

   /**
    * The uid mapping is removed even when removeLanvemexByPhone then does nothing, for example
    * before loading or for the fixed number.
    */
   public void removeLanvemexContact(UContact contact) {
      if (contact != null) {
         String cid = contact.getUNumber();
         String id = contact.getUid();
         if (!TextUtils.isEmpty(id)) {
            lanvemexByCid.remove(id);
         }
         removeLanvemexByPhone(cid);
      }
   }

   /**
    * importedPhones and contactsByPhone are cleared first because loadPhoneContacts refills both.
    * A stale contactsByPhone would make it skip every number as a duplicate and return an empty
    * list. The hidden list is kept and no relinking is done.
    */
   public synchronized void reloadLocalContacts() {
      localWriteLock.lock();
      importedPhones.clear();
      contactsByPhone.clear();
      localContacts = loadPhoneContacts(null);
      Collections.sort(localContacts, defaultOrder);
      localLoaded = true;
      localWriteLock.unlock();
   }

   /**
    * Moves a local contact into the hidden list and out of localContacts. The map entry is removed
    * by getNumber.
    */
   public void hideContact(UContact contact) {
      if (contact != null) {
         hiddenContacts.add(contact);
         localWriteLock.lock();
         localContacts.remove(contact);
         localWriteLock.unlock();
         contactsByPhone.remove(contact.getNumber());
      }
   }

   public synchronized void refreshAll() {
      // Full rebuild: search caches are dropped, the phone book is reread with the hidden list
      // cleared, and relinkAll hides duplicates again and reapplies profile fields. Stars are then
      // rebuilt and a new sync thread is started.
      clearSearchCaches();

      localWriteLock.lock();
      contactsByPhone.clear();
      hiddenContacts.clear();
      localContacts = loadPhoneContacts(null);
      Collections.sort(localContacts, defaultOrder);
      localLoaded = true;
      localWriteLock.unlock();

      relinkAll();
      // Stars on lanvemex entries are cleared before rebuildPending sets them again from
      // pendingKeys. Reversing these two calls would wipe the restored stars.
      resetSelected();
      rebuildPending();
      startSyncThread();
   }

   public void selectContact(UContact contact) {
      if (contact != null) {
         // A contact is starred only while there is room and a local match exists. Its key is the
         // lanvemex number for users and the phone otherwise.
         if (canSelectMore()) {
            String key = null;
            if (contact.isLanvemexUser()) {
               key = contact.getUNumber();
            } else {
               key = contact.getPNumber();
            }
            UContact local = findLocalMatch(contact);
            if (local != null) {
               local.setStar(true);
               local.setStarNumber(key);
               UContact matched = findLanvemexMatch(local);
               if (matched != null) {
                  matched.setStar(true);
                  matched.setStarNumber(key);
               }
               // pendingSync is kept free of duplicates by isSameContact, while pendingKeys is
               // checked separately by key. Starring the same person under a second number
               // therefore adds the key but not the contact.
               boolean unique = true;
               for (UContact cr : pendingSync) {
                  if (cr.isSameContact(local)) {
                     unique = false;
                     break;
                  }
               }
               if (!pendingKeys.contains(key)) {
                  pendingKeys.add(key);
               }
               if (unique) {
                  pendingSync.add(local);
                  // The store is told to delete by key in the background only when the contact is
                  // newly added to pendingSync.
                  store.deleteContactInBackground(key);
               }
            }
         }
      }
   }

   /**
    * Unstars the first pending contact that isSameContact with the argument. Both its phone and
    * its lanvemex number are removed from pendingKeys because either could have been its key. The
    * counterpart is unstarred and the store is updated even when nothing was pending.
    */
   public void deselectContact(UContact contact) {
      if (contact != null) {
         for (UContact crl : pendingSync) {
            if (crl.isSameContact(contact)) {
               crl.setStar(false);
               crl.setStarNumber("");
               pendingSync.remove(crl);
               pendingKeys.remove(contact.getPNumber());
               pendingKeys.remove(contact.getUNumber());
               break;
            }
         }

         UContact lanvemex = findLanvemexMatch(contact);
         if (lanvemex != null) {
            lanvemex.setStar(false);
            lanvemex.setStarNumber("");
         }

         store.deleteStarContactByContact(contact);
      }
   }

   /**
    * Returns the live list, created empty if null. Reload methods replace this object, so a
    * reference held across a reload goes stale.
    */
   public synchronized ArrayList<UContact> getLocalContacts() {
      if (localContacts == null) {
         localContacts = new ArrayList<UContact>();
      }
      return localContacts;
   }

   /**
    * Copies under the read lock, so callers can iterate the result while the live list changes.
    */
   public synchronized ArrayList<UContact> getLocalContactsCopy() {
      ArrayList<UContact> result = new ArrayList<UContact>();
      localReadLock.lock();
      result.addAll(localContacts);
      localReadLock.unlock();
      return result;
   }

   public synchronized void rebuildLanvemexMaps() {
      // Both maps are emptied and refilled from the list. Entries sharing a lanvemex number
      // overwrite each other and the last one wins, and entries with an empty uid are left out of
      // the uid map.
      lanvemexByPhone.clear();
      lanvemexByCid.clear();

      lanvemexReadLock.lock();
      // A thread holding the lanvemex write lock may also take the read lock, so calling this from
      // loadLanvemexContacts does not deadlock.
      for (UContact contact : lanvemexContacts) {
         String cid = contact.getUNumber();
         String id = contact.getUid();
         lanvemexByPhone.put(cid, contact);
         if (!TextUtils.isEmpty(id)) {
            lanvemexByCid.put(id, contact);
         }
      }
      lanvemexReadLock.unlock();
   }

   public synchronized boolean loadLanvemexContacts() {
      boolean ret = true;
      lanvemexWriteLock.lock();
      // Maps are rebuilt before relinking and rebuildPending, because rebuildPending finds
      // contacts through lanvemexByPhone. The loaded flag is set even when the store is empty, and
      // the method then returns false.
      lanvemexContacts = store.getContactList();
      lanvemexLoaded = true;
      if (lanvemexContacts != null && lanvemexContacts.size() > 0) {
         rebuildLanvemexMaps();
         relinkAll();
         rebuildPending();
         Collections.sort(lanvemexContacts, nameOrder);
      } else {
         ret = false;
      }
      lanvemexWriteLock.unlock();
      // The sync thread is started even when no lanvemex contacts were stored.
      startSyncThread();
      return ret;

   }

   /**
    * Clears every local link, then merges each lanvemex entry except the fixed number tested here.
    * It returns true when at least one entry found a local match, and only then is the lanvemex
    * list re-sorted. Nothing happens unless both lists are loaded.
    */
   public boolean relinkAll() {
      boolean changed = false;
      if (localLoaded && lanvemexLoaded) {
         localReadLock.lock();
         for (UContact contact : localContacts) {
            contact.clearMatch();
         }
         localReadLock.unlock();

         lanvemexWriteLock.lock();
         for (UContact contact : lanvemexContacts) {
            String service = contact.getUNumber();
            if (!service.equals("950130000")) {
               if (mergeContact(contact)) {
                  changed = true;
               }
            }
         }
         if (changed) {
            Collections.sort(lanvemexContacts, nameOrder);
         }
         lanvemexWriteLock.unlock();
      }
      return changed;

   }

   /**
    * Puts every hidden contact back into the sorted local list and into contactsByPhone under its
    * getNumber value, then empties the hidden list.
    */
   public void restoreHidden() {
      if (hiddenContacts != null) {
         localWriteLock.lock();
         localContacts.addAll(hiddenContacts);
         Collections.sort(localContacts, defaultOrder);
         localWriteLock.unlock();
         for (UContact contact : hiddenContacts) {
            contactsByPhone.put(contact.getNumber(), contact);
         }
         hiddenContacts.clear();
      }
   }

   // At most six contacts can be starred.
   public boolean canSelectMore() {
      return pendingSync.size() < 6;
   }

   public void resetAll() {
      for (UContact contact : localContacts) {
         contact.clearMatch();
      }
      // Local links are dropped and hidden contacts restored before lanvemex data is discarded.
      // pendingKeys is kept.
      restoreHidden();
      // With pendingSync emptied, canSelectMore reports room again. The kept pendingKeys let a
      // later rebuildPending restore the stars.
      pendingSync.clear();

      lanvemexContacts.clear();
      lanvemexByPhone.clear();
      lanvemexByCid.clear();

      lanvemexByCid.clear();

      // Lanvemex lookups return null until loadLanvemexContacts runs again.
      lanvemexLoaded = false;
   }

}
