/*
 * Deletes the chat messages selected in edit mode. It copies and sorts the selection, removes it
 * from the adapter and from the activity's three message lists, and deletes each message's content
 * file. It then leaves edit mode, dispatches event 339 with the deleted list and a replacement
 * message, and closes the chat when nothing remains displayed.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanvemex.common.FileUtils;
import com.lanvemex.data.DataUtil;
import com.lanvemex.contact2.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class ChatDeleteSelectedClickListener implements OnClickListener {

    final ChatActivity activity;

    ChatDeleteSelectedClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ChatMessage> checkedMessages = new ArrayList<ChatMessage>();
        checkedMessages
                .addAll((ArrayList<ChatMessage>) activity.chatAdapter.getSelectedMessages());
        // Sorting with descComparator fixes which message comes last; that message is passed to
        // findReplacementMessage.
        Collections.sort(checkedMessages, DataUtil.descComparator);

        activity.chatAdapter.clearSelection(false);
        activity.chatAdapter.removeMessages(checkedMessages);

        activity.displayedMessages.removeAll(checkedMessages);
        activity.pendingMessages.removeAll(checkedMessages);
        activity.allMessages.removeAll(checkedMessages);

        for (ChatMessage message : checkedMessages) {
            FileUtils.deleteFile(
                    message.getContent());
        }
        activity.actionText.setText("编辑");
        activity.chatAdapter.setEditMode(false);

        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("del_logs", checkedMessages);
        // At least one message must be selected, or get(size() - 1) throws on the empty list.
        params.put("replace_log",
                activity.findReplacementMessage(
                        checkedMessages.get(checkedMessages.size() - 1)));
        activity.uCore.dispatchEvent(339, params);

        if (activity.displayedMessages.size() == 0) {
            activity.finish();
        }
    }
}
