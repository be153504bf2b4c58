/*
 * Leaves edit mode in ChatActivity: restores the action text, switches the adapter out of edit
 * mode and clears the delete-mode flag.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ChatCancelEditClickListener implements OnClickListener {

    final ChatActivity activity;

    ChatCancelEditClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionText.setText("编辑");
        activity.chatAdapter.setEditMode(false);
        activity.deleteMode = false;
    }
}
