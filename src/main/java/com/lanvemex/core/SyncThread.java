package com.lanvemex.core;

import com.lanvemex.contact.ContactUploader;

import java.util.List;

/**
 * Saves a contact backup on its own thread. The list is held by reference, not copied.
 */
class SyncThread extends Thread {
   final DataCore owner;
   final List contacts;

   SyncThread(DataCore owner, List contacts) {
      this.owner = owner;
      this.contacts = contacts;
   }

   @Override
   public void run() {
      ContactUploader.getInstance().saveBackup(this.contacts);
   }
}
