/*
 * Handles a quick-reply pick on the call screen. A mobile number gets an SMS, a service number
 * with a contact gets a chat message, and the call is always hung up afterwards.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.http.HttpApi;

class CallSmsItemClickListener implements AdapterView.OnItemClickListener {
    final CallActivity activity;

    CallSmsItemClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String msg = activity.quickReplyTexts[position];
        if (CommonUtils.isMobileNumber(activity.number)) {
            // The SMS uses the reply key at that position, not its text; an index outside
            // quickReplyKeys skips sending but still leads to the hang-up.
            if (position >= 0 && position < activity.quickReplyKeys.length) {
                // 发送短信
                HttpApi.sendSms(activity.number, activity.quickReplyKeys[position], null, "req_tag_send_sms");
            }
        } else if (CommonUtils.isServiceNumber(activity.number) && activity.contact != null) {

            // The reply text is stored as the message id, and the message is dispatched as event
            // 120 and then as event 333.
            ChatMessage cm = new ChatMessage();
            cm.setNumber(activity.number);
            cm.setSender(activity.contact.getUid());
            cm.setType(2);
            cm.setMode(0);
            cm.setLogId(ChatMessage.createMsgId());
            cm.setTime(System.currentTimeMillis());
            cm.setMsgId(msg);
            activity.eventCenter.dispatchEvent(120, cm);
            activity.eventCenter.dispatchEvent(333, cm);
        }
        EventReporter.onEventCount(activity, "自己挂断", 1);
        activity.hangUpSelf();
    }
}
