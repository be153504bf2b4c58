package com.lanvemex.core;

import com.lanvemex.contact.ContactUploader;

/**
 * Uploads contacts on its own thread, so the core handler returns at once.
 */
class CleanupThread extends Thread {
   final DataCore owner;

   CleanupThread(DataCore owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ContactUploader.getInstance().uploadContacts();
   }
}
