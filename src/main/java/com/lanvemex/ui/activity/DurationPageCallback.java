/*
 * Pages through a user's duration transactions 200 at a time. Each successful page requests the
 * next page while records remain. Page 1 replaces the activity's list, and later pages go to
 * updateList.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserDurationTrans;
import com.lanvemex.http.result.UserDurationTransResult;

import java.util.ArrayList;

class DurationPageCallback extends CallbackListener {
  final DurationItemDecActivity activity;
  final int page;
  final String keyword;

  DurationPageCallback(DurationItemDecActivity activity, int page, String keyword) {
    this.activity = activity;
    this.page = page;
    this.keyword = keyword;
  }

  public void handleResult(UserDurationTransResult result) {
    if (result != null && result.isValid()) {
      ArrayList<UserDurationTrans> trans = result.getTrans();
      // pages hold 200 records; fetch the next page while more remain
      if (result.getCount() > page * 200) {
        activity.requestDuration(keyword, page + 1);
      }
      if (this.page == 1) {
        activity.showDurations(trans);
      } else {
        activity.updateList(trans);
      }
    } else {
      // A null or invalid result on any page, not only the first, passes null to showDurations.
      activity.showDurations(null);
    }
  }

  @Override
  public void onSuccess(Object response) {
    handleResult((UserDurationTransResult) response);
  }
}
