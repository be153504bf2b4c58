/*
 * Handles taps on rows of AddLocalFriendsActivity's phone-contact list, reading the UContact from
 * the tapped view's tag and choosing an action by view id. An invite tap sends an invite SMS to
 * the contact's number. An add tap sends a friend request and records the contact in the
 * activity's adapter. An info tap opens ContactInfoActivity. Each branch does nothing when the tag
 * is null, so the adapter has to set the contact as the tag on these views.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.FriendRequester;
import com.lanvemex.common.SmsSender;
import com.lanvemex.contact2.UContact;
import com.lanvemex.task.TaskPage;

import java.util.ArrayList;

/**
 * 添加手机好友列表的点击监听器
 * 
 * 
 */
class AddLocalFriendsClickListener implements View.OnClickListener {
    final AddLocalFriendsActivity addLocalFriendsActivity;

    AddLocalFriendsClickListener(AddLocalFriendsActivity addLocalFriendsActivity) {
        this.addLocalFriendsActivity = addLocalFriendsActivity;
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
        case R.id.tv_xmpp_invite:
            final UContact contact = (UContact) v.getTag();
            if (contact != null) {
                String phoneNumber = contact.getPhoneNumber();
                // A 12-digit number starting with 0 loses its first digit, so 012345678901 becomes
                // 12345678901; a 0-prefixed number of any other length is sent unchanged.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("0")) {
                    if (phoneNumber.length() == 12) {
                        phoneNumber = phoneNumber.substring(1);
                    }
                }

                if (!TextUtils.isEmpty(phoneNumber)) {
                    ArrayList<String> datas = new ArrayList<String>();
                    datas.add(phoneNumber);
                    // This sets the shared static task type to LOCAL_CONTACT before sending; it
                    // stays set for any later send that does not change it.
                    SmsSender.defaultTaskType = TaskPage.LOCAL_CONTACT;
                    CommonUtils.sendMessages(datas, SmsSender.SmsType.TYPE_INVITE, true);
                }

            }
            break;

        case R.id.tv_xmpp_add:
            final UContact contact2 = (UContact) v.getTag();
            if (contact2 != null) {
                FriendRequester.sendFriendRequest(contact2.getUid(), contact2.getName(), null, false);
                // The contact is added to the adapter and the list is redrawn right after the
                // request is sent, without waiting for any reply.
                addLocalFriendsActivity.adapter.addItem(contact2);
                addLocalFriendsActivity.adapter.notifyDataSetChanged();

            }
            break;

        case R.id.rl_friend_info:
            final UContact localContact = (UContact) v.getTag();
            if (localContact != null) {
            	ContactInfoActivity.launch(addLocalFriendsActivity, localContact);
            }
            break;
        }
    }
}
