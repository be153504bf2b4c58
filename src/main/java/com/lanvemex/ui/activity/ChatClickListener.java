/*
 * One click listener shared by many ChatActivity views, dispatching on the clicked view's id to
 * calls, menu screens, message actions, the emoji panel and contact info. It reads and writes
 * activity fields directly. Several cases take an Integer list position from the view tag, check
 * it against the adapter's count and store that message in currentMsg before calling an activity
 * method that acts on it. Menu screens return their results to ChatActivity through
 * startActivityForResult request codes.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactHelper;
import com.lanvemex.common.DisplayNameUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.SmsSender;
import com.lanvemex.common.SmsSender.SmsType;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.emoji.EmojiItem;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ChatClickListener implements OnClickListener {

    final ChatActivity activity;

    ChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Once the activity is finishing, every click is ignored.
        if (activity.isFinishing()) {
            return;
        }
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_title_right:
                // The title call button is not throttled, unlike the phone buttons below, and does
                // nothing without a number.
                if (!TextUtils.isEmpty(activity.number)) {
                    EventReporter.onPageStart(activity, "聊天界面");
                    CallActivity.startCall(activity, activity.contact,
                            activity.number);
                }
                break;
            case R.id.activity_chat_btn_phone:
            case R.id.btn_chat_add_contact:
            case R.id.tv_chat_menu_phone:
                // Clicks within 1000 ms of the last accepted one are dropped. With lastSendTime at
                // 5000, a click at 5800 is ignored and leaves it at 5000, while one at 6100 is
                // accepted. The page event is reported even when the number is empty.
                long curTime = Calendar.getInstance().getTimeInMillis();
                if (curTime - activity.lastSendTime > 1000) {
                    activity.lastSendTime = curTime;
                    EventReporter.onPageStart(activity, "聊天界面");
                    if (!TextUtils.isEmpty(activity.number)) {
                        CallActivity.startCall(activity, activity.contact,
                                activity.number);
                    }
                }
                break;
            case R.id.iv_chat_menu_card:
                // The card picker and the map both return results to the activity, under request
                // codes 104 and 103.
                Intent intent = new Intent(activity, FriendsActivity.class);
                intent.putExtra("xmppCard", true);
                activity.startActivityForResult(intent, 104);
                break;
            case R.id.iv_chat_menu_location:
                Intent bdIntent = new Intent(activity, BaiduMapActivity.class);
                activity.startActivityForResult(bdIntent, 103);
                break;
            case R.id.iv_chat_menu_photo:
                List<String> items = new ArrayList<String>();
                items.add(activity.getString(R.string.dialog_item_take_photo));
                items.add(activity.getString(R.string.dialog_item_from_gallery));
                // The dialog is stored on the activity; its two choices, camera then gallery, are
                // handled in that order by the activity's photoOptionClickListener.
                activity.dialog = CustomDialog.showSelectList(
                        activity,
                        activity.getString(R.string.choose_photo),
                        items,
                        activity.photoOptionClickListener, false, "", null, "",
                        null, true, null);
                activity.keyboardRequested = false;
                break;
            case R.id.rl_unread_toast_layout:
                // Jumps the list to its end and hides the unread toast; the icon is set to its
                // pressed image and back to normal within the same click.
                activity.unreadIcon
                        .setImageResource(R.drawable.img_show_unreadmessage_pressed);
                activity.messageList.setSelection(activity.chatAdapter.getCount());
                activity.unreadToastLayout.setVisibility(View.GONE);
                activity.unreadIcon
                        .setImageResource(R.drawable.img_show_unreadmessage);
                break;
            case R.id.rl_emoji_item:
                // An emoji cell carries its EmojiItem under the iv_emoji tag key; cells without
                // one are ignored.
                if (v.getTag(R.id.iv_emoji) != null) {
                    EmojiItem item = (EmojiItem) v.getTag(R.id.iv_emoji);
                    activity.insertEmoji(item);
                }
                break;
            case R.id.cb_del_check:
                // Checking a message's box toggles its selection. An out-of-range position is
                // ignored, but the tag must be an Integer.
                int pos = (Integer) v.getTag();
                if (pos >= 0 && pos < activity.chatAdapter.getCount()) {
                    activity.currentMsg = (ChatMessage) activity.chatAdapter
                            .getItem(pos);
                    if (activity.chatAdapter.isSelected(activity.currentMsg)) {
                        activity.chatAdapter.deselectItem(activity.currentMsg,
                                true);
                    } else {
                        activity.chatAdapter.selectItem(activity.currentMsg, true);
                    }
                }
                break;
            case R.id.btn_chat_u_leave_message:
            case R.id.tv_chat_menu_leave_msg:
                activity.openLeaveMessage();
                break;
            case R.id.iv_msg_del:
                // Opens a chat with the message's sender. The uid comes from the message's
                // session, or, when that is missing, from the display name of the sender's name.
                // Listeners are notified with event 586 first.
                int posi = (Integer) v.getTag();
                ChatMessage uMessage = (ChatMessage) activity.chatAdapter.getItem(posi);
                UContact uSession = uMessage.getSession();
                String uid = null;
                if (uSession != null) {
                    uid = uSession.getUid();
                }
                if (uid == null) {
                    uid = DisplayNameUtils.getDisplayName(uMessage.getFromName());
                }
                UCore.getInstance().notifyListeners(586, null);
                ChatActivity.startChat(activity, uSession, uid, uMessage.getFromName());
                break;
            case R.id.iv_msg_call:
                Object object = v.getTag();
                if (object != null) {
                    String toNumber = (String) object;
                    if (!TextUtils.isEmpty(toNumber)) {
                        EventReporter.onPageStart(activity, "聊天界面");
                        // The static activeContext is the call's context when already set;
                        // otherwise this activity fills it.
                        if (ChatActivity.activeContext == null) {
                            ChatActivity.activeContext = activity;
                        }
                        CallActivity.startCall(ChatActivity.activeContext, null, toNumber);
                        activity.finish();// 如果不关闭本界面，按返回键时，会回到拨号之前的界面
                    }
                }
                break;
            case R.id.activity_chat_btn_title_left:
                // Like the back key: stops service-account playback, or offers to add the
                // contact, or else finishes and returns to the main screen if needed.
                if (activity.isServiceAccount && activity.isPlaying) {
                    activity.stopVoice();
                } else if (activity.shouldOfferAddContact()) {
                    CommonUtils.showAddToLocalDialog(activity.contact, activity, ChatActivity.showMainOnExit);
                } else {
                    activity.finish();
                    activity.returnToMainIfNeeded();
                }
                break;
            case R.id.iv_msg_run:
            case R.id.rl_chat_content:
                // Voice messages play and call-log cards dial (the latter only with a number);
                // onMessageClick does nothing for text.
                int posTag = (Integer) v.getTag();
                if (posTag >= 0 && posTag < activity.chatAdapter.getCount()) {
                    activity.currentMsg = (ChatMessage) activity.chatAdapter
                            .getItem(posTag);
                    // A message that passes isSingleChat opens regardless of the number check for
                    // cards, because that test comes first.
                    if (activity.currentMsg.isSingleChat()) {
                        activity.onMessageClick();
                    } else if (activity.currentMsg.isVoice() || activity.currentMsg.isGroupChat()) {
                        activity.onMessageClick();
                    } else if (activity.currentMsg.isCard()) {
                        if (!TextUtils.isEmpty(activity.number)) {
                            activity.onMessageClick();
                        }
                    }
                }
                break;
            case R.id.iv_chat_send_message_fail:
                // Without network an alert shows and nothing is resent. A valid position selects
                // the failed message; an invalid one leaves currentMsg as it was, and that message
                // is resent anyway.
                if (NetworkUtils.checkNetworkOrAlert(activity)) {
                    int clickPos = (Integer) v.getTag();
                    if (clickPos >= 0 && clickPos < activity.chatAdapter.getCount()) {
                        activity.currentMsg = (ChatMessage) activity.chatAdapter
                                .getItem(clickPos);
                    }
                    activity.resendTranspondMessage();
                    activity.chatAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_chat_send_msg_layout:
                activity.sendTextMessage();
                break;
            case R.id.tv_chat_contact_photo:
                // A null tag marks the user's own photo, opened as an account profile built from
                // saved preferences; a tagged message opens the chat contact instead.
                ChatMessage message = (ChatMessage) v.getTag();
                if (message != null) {
                    ContactInfoActivity.launch(activity, activity.contact);
                } else {
                    UContact user = PreferencesUtil.buildUserInfo();
                    if (user != null) {
                        EventReporter.onPageStart(activity, "聊天界面");
                        Intent userIntent = new Intent(activity,
                                ContactInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("contact", user);
                        bundle.putBoolean("isAccount", true);
                        userIntent.putExtras(bundle);
                        activity.startActivity(userIntent);
                    }
                }
                break;
            case R.id.tv_chat_btn_invite:
                // For this contactId the button toggles edit (delete) mode instead of inviting and
                // returns early.
                if (activity.contactId.equals("102706139")) {
                    if (activity.deleteMode) {
                        // With deleteMode set, the click deletes the selected messages; otherwise
                        // it enters edit mode.
                        activity.onDeleteClick();
                    } else {
                        activity.enterEditMode();
                    }
                    return;
                }
                // Other chats send an SMS invite to the chat number, but only when a number exists
                // and the network check passes.
                if (!TextUtils.isEmpty(activity.number)
                        && NetworkUtils.checkNetworkOrAlert(activity)) {
                    List<String> phones = new ArrayList<String>();
                    phones.add(activity.number);
                    SmsSender.defaultTaskType = TaskPage.CONTACT_INFO;
                    CommonUtils.sendMessages(phones, SmsType.TYPE_INVITE, true);
                }
                break;
            case R.id.iv_chat_emoji:
                // The emoji button toggles: a visible panel goes through toggleEmojiPanel(true), a
                // hidden one through showEmojiPanel.
                if (activity.emojiLayout.getVisibility() == View.VISIBLE) {
                    activity.toggleEmojiPanel(true);
                } else {
                    activity.showEmojiPanel();
                }
                break;
            case R.id.activity_chat_btn_information:
                // Checked in priority order: contact options while the add-contact hint shows,
                // then the known contact's info, then, for service numbers, a follow-type contact
                // built from the number and contactId. If none applies, nothing opens.
                if (activity.showAddContactHint) {
                    ContactHelper.showContactOptions(activity.number,
                            activity);
                    return;
                } else if (activity.contact != null) {
                    ContactInfoActivity.launch(activity, activity.contact);
                } else if (CommonUtils.isServiceNumber(activity.number)) {
                    UContact c = new UContact(UContact.TYPE_FOLLOW);
                    c.setUNumber(activity.number);
                    c.setUid(activity.contactId);
                    ContactInfoActivity.launch(activity, c);
                }
                break;
        }
    }
}
