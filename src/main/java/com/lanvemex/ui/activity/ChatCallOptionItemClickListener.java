/*
 * Handles the call-option list in ChatActivity. Each position reports the chat page start to
 * EventReporter and then starts a call for the chat's contact.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;

class ChatCallOptionItemClickListener implements OnItemClickListener {

    final ChatActivity activity;

    ChatCallOptionItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Positions other than 0 and 1 do nothing.
        switch (pos) {
            case 0:
                EventReporter.onPageStart(activity, "聊天界面");
                CallActivity.startCall(activity, activity.contact,
                        activity.number);
                break;
            case 1:
                // Position 1 uses the contact's P number when CommonUtils accepts it as a mobile
                // number, and otherwise falls back to the chat number, as position 0 does.
                if (CommonUtils.isMobileNumber(activity.contactPNumber)) {
                    EventReporter.onPageStart(activity, "聊天界面");
                    CallActivity.startCall(activity, activity.contact,
                            activity.contactPNumber);
                } else {
                    EventReporter.onPageStart(activity, "聊天界面");
                    CallActivity.startCall(activity, activity.contact,
                            activity.number);
                }
                break;
        }
    }
}
