/*
 * Handles clicks on the contact picker. A contact row asks for confirmation to send that contact's
 * card, the title back button closes the screen, and any other view returns the selected contact.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.view.CustomDialog;

class XmppContactsClickListener implements View.OnClickListener {
    final XmppContactsActivity activity;

    XmppContactsClickListener(XmppContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_contact_item:
                // The row's tag must hold a UContact. It is stored as selectedContact before the
                // dialog appears, and that is the contact the default branch later returns.
                if (v.getTag() != null) {
                    activity.selectedContact = (UContact) v.getTag();
                    if (activity.selectedContact != null) {
                        CustomDialog.showConfirm(activity, null,
                                "确定发送" + activity.selectedContact.getName() + "的名片到当前聊天?", "确定",
                                activity.clickListener, "取消", null);
                    }
                }
                break;
            case R.id.activity_chat_btn_title_left:
                activity.finish();
                break;
            default:
                // Result code 104 carries selectedContact under the "UContact" extra, which is
                // null if no row was picked.
                Intent data = new Intent();
                data.putExtra("UContact", activity.selectedContact);
                activity.setResult(104, data);
                activity.finish();
                break;
        }
    }
}
