/*
 * Focus handler for ChatActivity views. When the message input gains focus, the list jumps to its
 * last message; on every focus change, of any view, the emoji panel is toggled with false.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.huyingcall.youliao.R;

class ChatFocusChangeListener implements OnFocusChangeListener {

    final ChatActivity activity;

    ChatFocusChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_chat_edit_content) {
            if (hasFocus) {
                activity.messageList.setSelection(activity.chatAdapter.getCount() - 1);
            }
        }
        activity.toggleEmojiPanel(false);
    }

}
