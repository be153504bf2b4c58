/*
 * Maps row clicks in a ContactInfoActivity's list to contact actions by fixed position: rows 6 to
 * 9 and 13 act, and every other row is ignored.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;

class ContactActionItemClickListener implements AdapterView.OnItemClickListener {
  final ContactInfoActivity activity;

  ContactActionItemClickListener(ContactInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (position) {
      case 6:
        activity.goGestureDial();
        break;
      case 7:
        activity.goOneKeyDial();
        break;
      case 8:
        activity.editRemark();
        break;
      case 9:
        activity.showInterceptDialog();
        break;
      case 13:
        // The && short-circuits, so the network check runs only after the login check passes, and
        // deletion is confirmed only when both return true.
        if (CommonUtils.checkLoggedIn(activity) && NetworkUtils.checkNetworkOrAlert(activity)) {
          activity.confirmDeleteFriend();
        }
        break;
      default:
        break;
    }
  }
}
