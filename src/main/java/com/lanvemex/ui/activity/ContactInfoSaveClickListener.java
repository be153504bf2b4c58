/*
 * On click, posts event 213 with the activity's contact. When that contact is non-null and starred
 * it also posts event 350 with the number, then finishes the activity.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class ContactInfoSaveClickListener implements View.OnClickListener {
  final ContactInfoActivity activity;

  ContactInfoSaveClickListener(ContactInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    String number = activity.uNumber;
    activity.eventHub.post(213, activity.contact);
    if (activity.contact != null && activity.contact.isStar()) {
      activity.eventHub.post(350, number);
    }
    activity.finish();
  }
}
