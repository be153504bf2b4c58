/*
 * Handles the action list of CallLogInfoActivity by position, 0 to 8: calling, contact info,
 * adding a friend, an SMS invite, a header action, one-key dial, gesture dial, adding a contact
 * and chatting. Other positions do nothing. The actions read the activity's call-log record and
 * number, and the record may be null; positions 0, 3, 5, 6 and 8 check for that.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactHelper;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.FriendRequester;
import com.lanvemex.common.SmsSender;
import com.lanvemex.common.SmsSender.SmsType;
import com.lanvemex.task.TaskPage;

import java.util.ArrayList;
import java.util.List;

class CallLogInfoItemClickListener implements OnItemClickListener {

    final CallLogInfoActivity activity;

    CallLogInfoItemClickListener(CallLogInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                // With no record the raw numberArg is dialled; with a record, its U number is
                // preferred over its P number.
                if (activity.callLogRecord == null) {
                    CallActivity.startCall(activity, null, activity.numberArg);
                } else if (activity.callLogRecord.hasUNumber()) {
                    CallActivity.startCall(activity, activity.callLogRecord, activity.callLogRecord.getUNumber());
                } else {
                    CallActivity.startCall(activity, activity.callLogRecord, activity.callLogRecord.getPNumber());
                }
                break;
            case 1:
                ContactInfoActivity.launch(activity, activity.callLogRecord);
                break;
            case 2:
                // Only a logged-in user can add a friend, and the activity finishes only when that
                // login check passes.
                if (CommonUtils.checkLoggedIn(activity)) {
                    FriendRequester.addFriend(activity, activity.numberArg);
                    activity.finish();
                }
                break;
            case 3:
                // With a record, irregularName replaces numberArg as the invite target. A
                // 12-character number starting with 0, such as 012345678901, becomes 12345678901.
                String number = activity.numberArg;
                if (activity.callLogRecord != null) {
                    number = activity.irregularName;
                }
                if (!TextUtils.isEmpty(number) && number.startsWith("0") && number.length() == 12) {
                    number = number.substring(1);//去掉首位0
                }
                // An empty target sends nothing; otherwise a one-item list goes out as an invite
                // after the static SmsSender.defaultTaskType is set to the call-log page.
                if (!TextUtils.isEmpty(number)) {
                    List<String> phones = new ArrayList<String>();
                    phones.add(number);
                    SmsSender.defaultTaskType = TaskPage.CALLLOG_INFO;
                    CommonUtils.sendMessages(phones, SmsType.TYPE_INVITE, true);
                }
                break;
            case 4:
                activity.setupHeaderView();
                break;
            case 5:
                Intent setQuickIntent = new Intent();
                Bundle setBundle = new Bundle();
                // Nothing starts without a record. A matched record goes to
                // SetQuickDialNumActivity flagged for one-key dial. Otherwise
                // OneKeyDialSetActivity gets the record with bUnum false when it has a P number,
                // true when it has only a U number, and no bUnum when it has neither.
                if (activity.callLogRecord != null) {
                    if (activity.callLogRecord.hasMatch()) {
                        setQuickIntent.setClass(activity, SetQuickDialNumActivity.class);
                        setBundle.putSerializable("contact", activity.callLogRecord);
                        setBundle.putBoolean("bAddOnekeyDial", true);
                    } else {
                        EventReporter.onStop(activity);
                        setQuickIntent.setClass(activity, OneKeyDialSetActivity.class);
                        if (activity.callLogRecord.hasPNumber()) {
                            setBundle.putBoolean("bUnum", false);
                        } else if (activity.callLogRecord.hasUNumber()) {
                            setBundle.putBoolean("bUnum", true);
                        }
                        setBundle.putSerializable("contact", activity.callLogRecord);
                    }
                    setQuickIntent.putExtras(setBundle);
                    activity.startActivity(setQuickIntent);
                }
                break;
            case 6:
                Intent gestureIntent = new Intent();
                Bundle gestureBundle = new Bundle();
                if (activity.callLogRecord != null) {
                    // Mirrors position 5, with two differences. A matched record is put in the
                    // extras only when its P number is non-empty, so otherwise
                    // SetQuickDialNumActivity starts with an empty bundle. Unmatched records go to
                    // AddGestureActivity with unEdit false.
                    if (activity.callLogRecord.hasMatch()) {
                        gestureIntent.setClass(activity, SetQuickDialNumActivity.class);
                        if (activity.callLogRecord != null
                                && !TextUtils.isEmpty(activity.callLogRecord.getPNumber())) {
                            gestureBundle.putSerializable("contact", activity.callLogRecord);
                            gestureBundle.putBoolean("bAddGestureDial", true);
                        }
                    } else {
                        gestureIntent.setClass(activity, AddGestureActivity.class);
                        if (activity.callLogRecord.hasPNumber()) {
                            gestureBundle.putBoolean("bUnum", false);
                        } else if (activity.callLogRecord.hasUNumber()) {
                            gestureBundle.putBoolean("bUnum", true);
                        }
                        gestureBundle
                                .putSerializable("contact", activity.callLogRecord);
                        gestureBundle.putBoolean("unEdit", false);
                    }
                    gestureIntent.putExtras(gestureBundle);
                    activity.startActivity(gestureIntent);
                }
                break;
            case 7:
                // Passes null in place of a record, so only numberArg is supplied for the new
                // contact.
                ContactHelper.insertContact(activity, null, activity.numberArg);
                break;
            case 8:
                // Chat opens only for a logged-in user and a friend-type record, keyed by the
                // record's uid and with an empty last argument.
                if (CommonUtils.checkLoggedIn(activity)&& activity.callLogRecord != null && activity.callLogRecord.isFriendType()) {
                    ChatActivity.startChat(activity, activity.callLogRecord, activity.callLogRecord.getUid(),"");
                }
                break;
        }
    }

}
