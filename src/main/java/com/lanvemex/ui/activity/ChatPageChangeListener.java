/*
 * Keeps the emoji page indicator in step with the ScrollLayout by moving it to the page index the
 * layout reports as selected.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.ui.view.ScrollLayout;

class ChatPageChangeListener implements ScrollLayout.OnPageChangedListener {

    final ChatActivity activity;

    ChatPageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int whichPage) {
        activity.emojiIndicator.setCurrentPosition(whichPage);
    }
}
