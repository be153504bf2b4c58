/*
 * On click, sends the SMS notice share text to CallActivity's current number as a tell-friend SMS,
 * reporting back through InviteCallback(1), and shows a sending spinner.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.SmsSender;
import com.lanvemex.contact2.Channel;
import com.lanvemex.task.ShareContentManager;

import java.util.ArrayList;

class TellFriendSmsListener implements View.OnClickListener {
    final CallActivity activity;

    TellFriendSmsListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        ArrayList<String> numbers = new ArrayList<String>();
        numbers.add(activity.number);
        Channel channel = ShareContentManager.getInstance().getSmsNoticeShareContent();
        // Without share content nothing is sent and no spinner appears.
        if (null != channel) {
            CommonUtils.sendMessagesWithCallback(numbers, channel.getSubtitle(), SmsSender.SmsType.TYPE_TELL_FRIEND, activity.new InviteCallback(1));
            activity.showLoading(R.string.call_tell_new_number_sms_sending, false);
        }
        
    }
}
